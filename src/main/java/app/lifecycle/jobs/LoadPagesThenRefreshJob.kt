package app.lifecycle.jobs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadPagesThenRefreshJob(
  private val model: BillingManager,
  private val pages: List<Any>
) {
  suspend operator fun invoke(job: CoroutineScope) {
    // Pages are loaded on the IO dispatcher before the model is notified.
    withContext(Dispatchers.IO) {
      LoadPagesJob(model, pages)(this)
    }
    // Runs back on the caller's dispatcher, only after the IO load has returned.
    model.notifyPagesLoaded()
  }
}
