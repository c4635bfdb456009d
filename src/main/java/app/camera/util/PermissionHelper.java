/*
 * Holds the activity, context and callback that permission requests need, and starts each request
 * as a CameraPermissionRequest coroutine in the activity's lifecycle scope. That coroutine stores
 * any rationale dialog in rationaleDialog, which PermissionDismissListener clears again. Storage
 * access first checks for a document-tree picker and only falls back to the storage permission
 * when none is available.
 */
package app.camera.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import app.recording.model.AppPreferences;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PermissionHelper {

    /**
     * Fixed permission sets for callers to pass into requests.
     */
    public static final String[] AUDIO_LOCATION_STORAGE_PERMISSIONS = new String[] {"android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] AUDIO_STORAGE_PERMISSIONS = new String[] {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] AUDIO_LOCATION_PERMISSIONS = new String[] {"android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION"};
    public static final String[] LOCATION_STORAGE_PERMISSIONS = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] CAMERA_LOCATION_PERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"};
    public final Context context;
    public final AppCompatActivity activity;
    public final AppPreferences callbacks;
    /**
     * Invoked just before every platform permission request, on both the direct and the
     * rationale-button path.
     */
    public final Function0 onPermissionsRequested;
    /**
     * Holds the shown rationale dialog; cleared to null on dismiss.
     */
    public AlertDialog rationaleDialog;

    public PermissionHelper(Context context, AppCompatActivity activity, AppPreferences next, Function0 onPermissionsRequested) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onPermissionsRequested, "onPermissionsRequested");
        this.context = context;
        this.activity = activity;
        this.callbacks = next;
        this.onPermissionsRequested = onPermissionsRequested;
    }

    /**
     * Launches in the lifecycle scope, so the request is cancelled with the activity's lifecycle;
     * the rationale dialog has no icon on this path.
     */
    public static void launchRequest(PermissionHelper helper, String[] perms, int reqCode, int titleRes, String message) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(helper.activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraPermissionRequest(perms, helper, reqCode, titleRes, message, false, null));
    }

    public final void requestPermissionsWithRationale(String[] perms, int requestCode, int titleRes, int rationaleRes) {
        PermissionHelper helper = this;
        // Resolves the rationale resource first; the title stays a resource ID for the dialog
        // builder.
        String rationaleString = context.getString(rationaleRes);
        Intrinsics.checkNotNullExpressionValue(rationaleString, "getString(...)");
        launchRequest(helper, perms, requestCode, titleRes, rationaleString);
    }

    /**
     * Calls onGranted at once on API 24 and later when some activity can handle the document-tree
     * picker intent. Otherwise it asks for the storage permission and does not call onGranted
     * here; the caller must continue from the permission result, told apart by request code 1007
     * for writes and 1005 otherwise.
     */
    public final void ensureDocumentTreeAccess(Function0 onGranted, boolean isWriteOperation) {
        Context ctx = this.context;
        Intrinsics.checkNotNullParameter(ctx, "context");
        boolean canOpenTree;
        if (Build.VERSION.SDK_INT >= 24) {
            Intent openDocTree = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            PackageManager packageManager = ctx.getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
            if (openDocTree.resolveActivity(packageManager) != null) {
                canOpenTree = true;
            } else {
                canOpenTree = false;
            }

            if (canOpenTree) {
                onGranted.invoke();
                return;
            }
        }

        int reqCode;
        if (isWriteOperation) {
            reqCode = 1007;
        } else {
            reqCode = 1005;
        }

        requestPermissionsWithRationale(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, reqCode, 2131951990, 2131951989);
    }
}
