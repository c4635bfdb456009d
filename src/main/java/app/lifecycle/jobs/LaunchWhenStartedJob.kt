/*
 * Once the owner is at least started, launches a coroutine in its lifecycle scope that refreshes
 * the BillingManager; this call returns without awaiting that refresh.
 */
package app.lifecycle.jobs

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchWhenStartedJob(
  private val label: LifecycleOwner,
  private val owner: BillingManager
) {
  suspend operator fun invoke(job: CoroutineScope) {
    label.withStarted {
      label.lifecycleScope.launch {
        AwaitModelJob(owner)(this)
      }
    }
  }
}
