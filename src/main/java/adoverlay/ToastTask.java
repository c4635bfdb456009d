package adoverlay;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;


import app.camera.util.StorageUtils;

/**
 * Mode 0 sends a result to a loader's callback. Mode 1 shows a toast, and code 1 there is
 * Toast.LENGTH_LONG.
 */
public final class ToastTask implements Runnable {
    public final Object target;
    public final int code;
    public final Object payload;
    public final int mode;

/* Mode 0: profileinstaller internals (R8 merged them into this class; nothing of the app builds mode 0), left out of the build:
    public ToastTask(AdOverlayLoader loader, int code, Serializable payload) {
        this.mode = 0;
        this.target = loader;
        this.code = code;
        this.payload = payload;
    }
*/

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
/* Mode 0: profileinstaller internals (R8 merged them into this class; nothing of the app builds mode 0), left out of the build:
                ((LoadCallback) ((AdOverlayLoader) this.target).source).onResult(this.code, this.payload);
*/
                return;
            default:
                Context context = (Context) this.target;
                Intrinsics.checkNotNullParameter(context, "$context");
                String str = (String) this.payload;
                Intrinsics.checkNotNullParameter(str, "$msg");
                // Cancels the previous toast first, so only the latest message stays on screen.
                Toast toast = StorageUtils.Companion.getToast();
                if (toast != null) {
                    toast.cancel();
                }
                Toast makeText = Toast.makeText(context, str, this.code);
                StorageUtils.Companion.setToast(makeText);
                if (makeText != null) {
                    makeText.show();
                    return;
                }
                return;
        }
    }

    public ToastTask(Context context, String str) {
        this.mode = 1;
        this.target = context;
        this.payload = str;
        this.code = 1;
    }
}
