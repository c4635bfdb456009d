/*
 * Suspends until the BillingManager's refresh call completes, just as AwaitModelJob does.
 */
package app.lifecycle.jobs

import kotlinx.coroutines.CoroutineScope

internal class RefreshModelJob(
  private val model: BillingManager
) {
  suspend operator fun invoke(job: CoroutineScope) {
    model.refresh()
  }
}
