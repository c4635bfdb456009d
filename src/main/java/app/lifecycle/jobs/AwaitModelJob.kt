/*
 * Suspends the caller until the BillingManager's refresh call returns.
 */
package app.lifecycle.jobs

import kotlinx.coroutines.CoroutineScope

internal class AwaitModelJob(
  private val model: BillingManager
) {
  suspend operator fun invoke(job: CoroutineScope) {
    model.refresh()
  }
}
