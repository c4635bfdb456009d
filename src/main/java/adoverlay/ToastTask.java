package adoverlay;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;

import checks.Checks;

import toasts.ToastHolder;

/**
 * Mode 0 sends a result to a loader's callback. Mode 1 shows a toast, and code 1 there is
 * Toast.LENGTH_LONG.
 */
public final class ToastTask implements Runnable {
    public final Object target;
    public final int code;
    public final Object payload;
    public final int mode;

    public ToastTask(AdOverlayLoader loader, int code, Serializable payload) {
        this.mode = 0;
        this.target = loader;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                ((LoadCallback) ((AdOverlayLoader) this.target).source).onResult(this.code, this.payload);
                return;
            default:
                Context context = (Context) this.target;
                Checks.checkParameter("$context", context);
                String str = (String) this.payload;
                Checks.checkParameter("$msg", str);
                // Cancels the previous toast first, so only the latest message stays on screen.
                Toast toast = ToastHolder.lastToast;
                if (toast != null) {
                    toast.cancel();
                }
                Toast makeText = Toast.makeText(context, str, this.code);
                ToastHolder.lastToast = makeText;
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
