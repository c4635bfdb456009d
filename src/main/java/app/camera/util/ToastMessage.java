/*
 * Shows a toast as a Kotlin no-argument function and keeps the current toast in
 * StorageUtils.Companion. When cancelPrevious is set, the toast stored there is cancelled first.
 * The new toast is then built on the application context, shown, and stored as the current one
 * whatever cancelPrevious was, so a later call with cancelPrevious can cancel it.
 */
package app.camera.util;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ToastMessage extends Lambda implements Function0 {
    public final boolean cancelPrevious;
    public final String message;
    public final android.content.Context context;
    public final int duration;

    /**
     * Parameter order is duration, context, message, cancel flag; duration is passed unchanged to
     * Toast.makeText.
     */
    public ToastMessage(int i, Context context, String str, boolean z) {
        super(0);
        this.cancelPrevious = z;
        this.message = str;
        this.context = context;
        this.duration = i;
    }

    @Override
    public final Object invoke() {
        if (cancelPrevious) {
            Toast toast = StorageUtils.Companion.getToast();
            if (toast != null) {
                toast.cancel();
            }
        }
        Toast makeText = Toast.makeText(context.getApplicationContext(), (CharSequence) message, duration);
        makeText.show();
        StorageUtils.Companion.setToast(makeText);
        return Unit.INSTANCE;
    }

    // Java callers run the toast as show().
    public final void show() {
        invoke();
    }
}
