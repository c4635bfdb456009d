/*
 * Waits thirty seconds, then, once the owner is at least started, launches a BillingManager
 * refresh in the owner's lifecycle scope without waiting for that refresh to finish.
 */
package app.lifecycle.jobs

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

internal class DelayedRefreshJob(
  private val label: LifecycleOwner,
  private val owner: BillingManager
) {
  suspend operator fun invoke(job: CoroutineScope) {
    delay(30.seconds)
    label.withStarted {
      label.lifecycleScope.launch {
        RefreshModelJob(owner)(this)
      }
    }
  }
}
