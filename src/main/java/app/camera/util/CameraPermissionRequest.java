package app.camera.util;

import android.app.Activity;

import async.Completion;
import collections.ArrayUtils;
import core.ActionResult;
import coroutines.TaskScope;
import dialogs.AlertDialogBuilder;
import functions.ObservableValue;
import host.FragmentRegistry;
import i5.c_2;
import shared.AppUtils;
import tasks.SuspendTask;
import ui.DialogParams;
import ui.PromptDialog;

/**
 * One-shot task that either shows a rationale dialog or requests the permissions directly. It
 * never suspends and always returns ActionResult.VALUE.
 */
public final class CameraPermissionRequest extends SuspendTask implements ObservableValue {
    public final String permissions[];
    public final PermissionHelper helper;
    public final int requestCode;
    public final int titleRes;
    public final String rationale;
    public final boolean showIcon;

    public CameraPermissionRequest(String[] permissions, PermissionHelper helper, int requestCode, int titleRes, String rationale, boolean showIcon, Completion completion) {
        super(2, completion);
        this.permissions = permissions;
        this.helper = helper;
        this.requestCode = requestCode;
        this.titleRes = titleRes;
        this.rationale = rationale;
        this.showIcon = showIcon;
    }

    /**
     * Copies every field into a fresh instance bound to the new completion. value is unused.
     */
    public final Completion create(Completion completion, Object value) {

        return new CameraPermissionRequest(this.permissions, this.helper, this.requestCode, this.titleRes, this.rationale, this.showIcon, completion);
    }


    public final Object invoke(Object obj, Object continuation) {
        TaskScope scope = (TaskScope) obj;
        return ((CameraPermissionRequest)
                this.create((Completion) continuation, (Object) scope)).execute(ActionResult.VALUE);
    }


    public final Object execute(Object result) {
        // A failure delivered as the resume result is rethrown before any UI work.
        AppUtils.throwIfFailure(result);

        boolean needsCamera = ArrayUtils.contains(this.permissions, "android.permission.CAMERA");
        PermissionHelper permissionHelper = this.helper;
        // The activity orientation changes only when CAMERA is among the requested permissions.
        if (needsCamera) {

            Activity activity = permissionHelper.activity;
            activity.setRequestedOrientation(14);
        }

        FragmentRegistry fragments = permissionHelper.activity.getFragmentRegistry();
        String tag = c_2.TAG;
        c_2 shownDialog = (c_2) fragments.findByTag("i5.c");

        // An attached dialog tagged "i5.c" is closed before anything else is shown.
        if (shownDialog != null && shownDialog.isAttached()) {
            shownDialog.close(false, false);
        }

        Activity act;
        PromptDialog dlg;
        int reqCode;
        String[] permissions = this.permissions;
        int count = permissions.length;

        // The first permission that needs a rationale shows one dialog for the whole array and
        // returns. The actual request then happens from the positive button.
        for (int index = 0; index < count; ++index) {

            if (permissionHelper.activity.shouldShowRequestPermissionRationale(
                    permissions[index])) {
                AlertDialogBuilder builder = new AlertDialogBuilder(permissionHelper.context);
                builder.title(titleRes);
                String msg=rationale;

                DialogParams dialog_builder_params= (DialogParams) builder.params;
                dialog_builder_params.message=msg;


                reqCode = this.requestCode;
                CameraPermissionRequest request = this;

                builder.positiveButton(new PermissionRationaleClickListener(
                        request.helper, reqCode, request.permissions));
                // Not cancelable. The dismiss listener clears helper.rationaleDialog when the
                // dialog closes.
                dialog_builder_params.cancelable = false;
                if (showIcon) {
                    dialog_builder_params.iconId=2131230896;
                }

                dialog_builder_params.dismissListener=new PermissionDismissListener(permissionHelper,0);

                dlg = builder.build();

                permissionHelper.rationaleDialog = dlg;
                dlg.show();
                return ActionResult.VALUE;
            }
        }

        // No rationale is needed: notify first, then request all permissions at once.
        permissionHelper.onPermissionsRequested.invoke();
        act = permissionHelper.activity;
        reqCode = this.requestCode;

        act.requestPermissions(this.permissions, reqCode);
        return ActionResult.VALUE;
    }

}
