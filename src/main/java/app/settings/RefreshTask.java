package app.settings;

import android.widget.Toast;

import app.camera.util.StorageUtils;

/**
 * Posted by the donation dialog once every price is loaded: kind 0 takes away a "prices not
 * loaded" toast that may still be showing.
 */
public final class RefreshTask implements Runnable {
    public final int kind;

    public RefreshTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Toast toast = StorageUtils.Companion.getToast();
        if (toast != null) {
            toast.cancel();
        }
    }
}
