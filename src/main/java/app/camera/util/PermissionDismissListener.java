/*
 * Clears the stored dialog reference on its owner when a dialog is dismissed, so later code sees
 * no dialog shown.
 */
package app.camera.util;

import android.content.DialogInterface;

import com.quadelix.droiddashcam.ui.rec.RecActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind; // 0 = PermissionHelper, 1 = RecActivity

    public PermissionDismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Kind 0 casts the target to PermissionHelper; any other kind casts it to RecActivity, so
        // a mismatched target throws ClassCastException.
        switch (kind) {
            case 0:
                PermissionHelper helper = (PermissionHelper) target;
                helper.rationaleDialog = null;
                break;
            default:

                String tag = RecActivity.TAG;
                RecActivity activity = (RecActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.dialog = null;
                break;

        }

    }
}
