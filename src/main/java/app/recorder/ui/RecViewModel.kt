package app.recorder.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The recording screen's view model (RecActivity.viewModel): it outlives configuration changes
 * and keeps the one job that follows a LiveData of the recorder.
 */
class RecViewModel : ViewModel() {
    /** Set when the user dismissed the screen's prompt (RecActionLambda 2). */
    @JvmField
    var dismissed = false

    /** The job started by [observe]; cancelled and cleared before a new source is observed. */
    @JvmField
    var job: Job? = null

    /** The LiveData [job] follows. */
    @JvmField
    var pendingSource: LiveData<*>? = null

    /** Follows [source] in the view model's scope: each value goes through [mapper] to [handler]. */
    fun <T, R> observe(source: LiveData<T>, handler: (R) -> Unit, mapper: (T) -> R) {
        job?.cancel()
        pendingSource = source
        job = viewModelScope.launch {
            source.asFlow().map { mapper(it) }.collect { handler(it) }
        }
    }
}
