package app.lifecycle.jobs

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class CombineBooleansJob(
  private val result: Ref.BooleanRef,
  private val model: BillingManager
) {
  suspend operator fun invoke(job: CoroutineScope) {
    // Both fetches run even when the first returns false; the result is their AND.
    result.element = model.fetchStatus(false)
    // Both checks always run; the results are combined afterwards.
    result.element = model.fetchStatus(true) && result.element
    // Sync runs after both status fetches, for false then true.
    model.sync(false)
    model.sync(true)
  }
}
