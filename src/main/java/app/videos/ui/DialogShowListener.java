package app.videos.ui;

import android.content.DialogInterface;

import androidx.lifecycle.k0_2;

import i.g_2;

import checks.Checks;

import coroutines.CoroutineRunner;

/**
 * Starts loading the preview once the dialog is visible.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final g_2 dialog;
    public final AdManager owner;
    public final String filePath;

    public DialogShowListener(g_2 dialog, AdManager adManager, String str) {
        this.dialog = dialog;
        this.owner = adManager;
        this.filePath = str;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        String str = AdManager.TAG;
        g_2 dialog = this.dialog;
        Checks.checkNotNullParameter("$this_apply", dialog);
        AdManager adManager = this.owner;
        Checks.checkNotNullParameter("this$0", adManager);
        String str2 = this.filePath;
        Checks.checkNotNullParameter("$filepath", str2);
        // Scoped to the dialog's lifecycle, so the load stops with the dialog rather than with
        // AdManager.
        CoroutineRunner.launch(k0_2.f(dialog), null, new LoadThumbnailContinuation(adManager, str2, null), 3);
    }
}
