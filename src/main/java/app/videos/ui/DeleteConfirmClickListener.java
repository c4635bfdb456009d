package app.videos.ui;

import android.content.DialogInterface;

import androidx.lifecycle.k0_2;

import app.camera.util.ClipItem;

import coroutines.CoroutineRunner;

/**
 * Positive-button handler that deletes the clip items on the owner's lifecycle scope.
 */
public final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    public final AdManager owner;
    public final ClipItem primary;
    public final ClipItem secondary;
    public final ClipItem tertiary;
    public final ClipItem quaternary;

    public DeleteConfirmClickListener(AdManager owner, ClipItem clipItem, ClipItem clipItem2, ClipItem clipItem3, ClipItem clipItem4) {
        this.owner = owner;
        this.primary = clipItem;
        this.secondary = clipItem2;
        this.tertiary = clipItem3;
        this.quaternary = clipItem4;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AdManager adManager = owner;
        // The dialog is passed on so the delete step can dismiss it.
        CoroutineRunner.launch(k0_2.f(adManager), null, new DeleteFileContinuation(adManager, dialogInterface, primary, secondary, tertiary, quaternary, null), 3);
    }
}
