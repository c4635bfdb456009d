package app.videos.ui;

import android.view.View;

import androidx.lifecycle.k0_2;

import checks.Checks;

import coroutines.CoroutineRunner;

/**
 * Click handler that plays a file through a coroutine scoped to the owner's lifecycle.
 */
public final class FileActionClickListener implements View.OnClickListener {
    public final AdManager owner;
    public final String filePath;
    public final boolean flag;

    public FileActionClickListener(AdManager adManager, String str, boolean z) {
        this.owner = adManager;
        this.filePath = str;
        this.flag = z;
    }

    @Override
    public final void onClick(View view) {
        String str = AdManager.TAG;
        AdManager adManager = this.owner;
        Checks.checkNotNullParameter("this$0", adManager);
        String str2 = this.filePath;
        Checks.checkNotNullParameter("$filepath", str2);
        // The final 3 is passed to CoroutineRunner.launch alongside the null argument and is not
        // explained by the shown code.
        CoroutineRunner.launch(k0_2.f(adManager), null, new PlayVideoContinuation(adManager, str2, this.flag, null), 3);
    }
}
