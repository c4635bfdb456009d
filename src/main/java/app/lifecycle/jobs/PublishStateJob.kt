/*
 * Suspends until the owner is at least started, then passes the manager's current state to its
 * purchase callback within that started state.
 */
package app.lifecycle.jobs

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope

internal class PublishStateJob(
  private val label: LifecycleOwner,
  private val owner: BillingManager
) {
  suspend operator fun invoke(job: CoroutineScope) {
    label.withStarted {
      owner.purchaseCallback.invoke(owner.currentState())
    }
  }
}
