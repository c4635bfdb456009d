/*
 * Waits thirty seconds, then, once the owner is at least started, hands the BillingBase to the
 * manager's listener, so that a throwing listener never fails this job.
 */
package app.lifecycle.jobs

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal class DelayedStartedCallbackJob(
  private val label: LifecycleOwner,
  private val owner: BillingManager,
  private val model: BillingBase
) {
  suspend operator fun invoke(job: CoroutineScope) {
    delay(30.seconds)
    label.withStarted {
      // Errors from the listener are only logged.
      try {
        owner.listener.handle(model)
      } catch (e: Throwable) {
        e.printStackTrace()
      }
    }
  }
}
