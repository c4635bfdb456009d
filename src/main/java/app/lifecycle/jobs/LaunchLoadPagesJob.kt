/*
 * Once the owner reaches at least CREATED, launches a separate coroutine in its lifecycle scope
 * that loads the pages and then notifies the manager, without awaiting it.
 */
package app.lifecycle.jobs

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchLoadPagesJob(
  private val label: LifecycleOwner,
  private val owner: BillingManager,
  private val pages: List<Any>
) {
  suspend operator fun invoke(job: CoroutineScope) {
    label.withCreated {
      label.lifecycleScope.launch {
        LoadPagesThenRefreshJob(owner, pages)(this)
      }
    }
  }
}
