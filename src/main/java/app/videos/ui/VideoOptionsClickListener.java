package app.videos.ui;

import android.view.View;

import androidx.lifecycle.k0_2;

import app.camera.util.ClipItem;

import checks.Checks;

import coroutines.CoroutineRunner;

/**
 * Click handler that opens the delete confirmation for up to four clip items.
 */
public final class VideoOptionsClickListener implements View.OnClickListener {
    public final AdManager owner;
    public final ClipItem primary;
    public final ClipItem secondary;
    public final ClipItem tertiary;
    public final ClipItem quaternary;

    public VideoOptionsClickListener(AdManager adManager, ClipItem clipItem, ClipItem clipItem2, ClipItem clipItem3, ClipItem clipItem4) {
        this.owner = adManager;
        this.primary = clipItem;
        this.secondary = clipItem2;
        this.tertiary = clipItem3;
        this.quaternary = clipItem4;
    }

    @Override
    public final void onClick(View view) {
        String str = AdManager.TAG;
        AdManager adManager = this.owner;
        Checks.checkNotNullParameter("this$0", adManager);
        // Any of the four items may be null; they are only handed on to the dialog step.
        CoroutineRunner.launch(k0_2.f(adManager), null, new ShowDeleteDialogContinuation(this.primary, this.secondary, this.tertiary, this.quaternary, null, adManager), 3);
    }
}
