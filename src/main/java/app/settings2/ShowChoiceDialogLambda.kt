/*
 * Shows a single-choice dialog of installed apps for the launch-app preference. It sets the
 * activity's switch state while the app list loads on the IO dispatcher, then builds the dialog
 * from the loaded labels and package names.
 */
package app.settings2

import androidx.preference.Preference
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.quadelix.droiddashcam.ui.settings.PrefsActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShowChoiceDialogLambda(
    private val fragment: SettingsFragment,
    private val preference: Preference
) {
    suspend operator fun invoke() {
        (fragment.listener as PrefsActivity?)?.updateSwitchState(true)

        // These holders are filled in by the loading task and are read only after it returns.
        val pkgArray = Ref.ObjectRef<Array<String>>()
        val app_labelsArray = Ref.ObjectRef<Array<CharSequence>>()

        withContext(Dispatchers.IO) {
            runTask<Unit>(LoadInstalledAppsTask(null, pkgArray, app_labelsArray, fragment))
        }

        (fragment.listener as PrefsActivity?)?.updateSwitchState(false)

        val context = fragment.requireContext()
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle(2131952278)

        val labels = app_labelsArray.element
        val pkgList = pkgArray.element
        val currentLaunchApp = fragment.getPrefsManager().getLaunchApp()
        // If the saved launch app is not in the list, indexOf gives -1 and no item starts checked.
        val index = pkgList.indexOf(currentLaunchApp)

        val listener = PackageChoiceClickListener(pkgArray, fragment, preference, app_labelsArray)

        builder.setSingleChoiceItems(labels, index, listener)
        builder.setOnCancelListener(null)
        builder.create().show()
    }
}
