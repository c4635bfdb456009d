/*
 * Handles the rationale dialog's OK button by requesting the stored permissions with the stored
 * request code.
 */
package app.camera.util;

import android.app.Activity;
import android.content.DialogInterface;

public final class PermissionRationaleClickListener implements DialogInterface.OnClickListener {
    public final PermissionHelper helper;
    public final int requestCode;
    public final String permissions[];

    public PermissionRationaleClickListener(PermissionHelper helper, int requestCode, String[] permissions) {
        this.helper = helper;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        PermissionHelper owner = this.helper;
        Activity activity = owner.activity;
        // The callback runs before the request, the same order as the direct path in
        // CameraPermissionRequest.
        owner.onPermissionsRequested.invoke();
        activity.requestPermissions(permissions, requestCode);
    }
}
