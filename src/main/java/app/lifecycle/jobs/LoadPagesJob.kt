/*
 * Loads the given pages through the BillingManager, always passing true as the flag.
 */
package app.lifecycle.jobs

import kotlinx.coroutines.CoroutineScope

internal class LoadPagesJob(
  private val model: BillingManager,
  private val pages: List<Any>
) {
  suspend operator fun invoke(job: CoroutineScope) {
    model.loadPages(pages, true)
  }
}
