/*
 * Runs one permission request from a coroutine: it closes any shown message dialog, then either
 * shows a rationale dialog for the first permission that needs one or asks the platform for all
 * permissions at once. PermissionHelper supplies the activity, context and callback, and receives
 * the shown dialog so its dismiss listener can clear it.
 */
package app.camera.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import app.dialogs.MessageDialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * One-shot task that either shows a rationale dialog or requests the permissions directly. It
 * never suspends and always returns Unit.
 */
public final class CameraPermissionRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String permissions[];
    public final PermissionHelper helper;
    public final int requestCode;
    public final int titleRes;
    public final String rationale;
    public final boolean showIcon;

    public CameraPermissionRequest(String[] permissions, PermissionHelper helper, int requestCode, int titleRes, String rationale, boolean showIcon, Continuation completion) {
        super(2, completion);
        this.permissions = permissions;
        this.helper = helper;
        this.requestCode = requestCode;
        this.titleRes = titleRes;
        this.rationale = rationale;
        this.showIcon = showIcon;
    }

    /**
     * Copies every captured field into a new instance bound to the given completion; the value
     * argument is ignored.
     */
    public final Continuation create(Object value, Continuation completion) {

        return new CameraPermissionRequest(this.permissions, this.helper, this.requestCode, this.titleRes, this.rationale, this.showIcon, completion);
    }


    /**
     * Builds a fresh instance and runs its body at once, returning Unit because the body never
     * suspends.
     */
    public final Object invoke(Object obj, Object continuation) {
        return ((CameraPermissionRequest)
                this.create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }


    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        boolean needsCamera = ArraysKt.contains(this.permissions, "android.permission.CAMERA");
        PermissionHelper permissionHelper = this.helper;
        // Only requests that include the camera change the requested orientation, and this happens
        // before any dialog or request.
        if (needsCamera) {

            Activity activity = permissionHelper.activity;
            activity.setRequestedOrientation(14);
        }

        FragmentManager fragments = permissionHelper.activity.getSupportFragmentManager();
        String tag = MessageDialog.TAG;
        // Looks up the dialog by a literal tag; an attached one is closed before the new prompt
        // appears.
        MessageDialog shownDialog = (MessageDialog) fragments.findFragmentByTag("i5.c");

        if (shownDialog != null && shownDialog.isAttached()) {
            shownDialog.close(false, false);
        }

        Activity act;
        AlertDialog dlg;
        int reqCode;
        String[] permissions = this.permissions;
        int count = permissions.length;

        // Stops at the first permission that needs a rationale, yet the dialog's button requests
        // all of them, not only that one. With an empty array the loop is skipped and an empty
        // request is made.
        for (int index = 0; index < count; ++index) {

            if (permissionHelper.activity.shouldShowRequestPermissionRationale(
                    permissions[index])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(permissionHelper.context);
                builder.setTitle(titleRes);
                String msg=rationale;

                builder.setMessage(msg);


                reqCode = this.requestCode;
                CameraPermissionRequest request = this;

                builder.setPositiveButton(android.R.string.ok, new PermissionRationaleClickListener(
                        request.helper, reqCode, request.permissions));
                // Back presses and outside touches do not close it; only the OK button leads on to
                // the request.
                builder.setCancelable(false);
                if (showIcon) {
                    builder.setIcon(2131230896);
                }

                builder.setOnDismissListener(new PermissionDismissListener(permissionHelper,0));

                dlg = builder.create();

                // Stored on the helper so it can be found later; the dismiss listener set above
                // clears it again.
                permissionHelper.rationaleDialog = dlg;
                dlg.show();
                return Unit.INSTANCE;
            }
        }

        // The callback runs before the platform request, the same order the rationale button uses.
        permissionHelper.onPermissionsRequested.invoke();
        act = permissionHelper.activity;
        reqCode = this.requestCode;

        act.requestPermissions(this.permissions, reqCode);
        return Unit.INSTANCE;
    }

}
