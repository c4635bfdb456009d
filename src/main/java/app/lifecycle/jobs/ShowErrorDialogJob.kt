/*
 * Once the owner is at least started, shows a dialog built on the manager's context, with fixed
 * icon and message resources and an OK button that only dismisses it.
 */
package app.lifecycle.jobs

import android.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope

internal class ShowErrorDialogJob(
  private val label: LifecycleOwner,
  private val owner: BillingManager
) {
  suspend operator fun invoke(job: CoroutineScope) {
    label.withStarted {
      val builder = AlertDialog.Builder(owner.context)
      builder.setIcon(2131230923)
      builder.setMessage(2131951739)
      builder.setPositiveButton(android.R.string.ok, null)
      builder.create()
      builder.show()
    }
  }
}
