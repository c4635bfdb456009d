package ads.consent;

import androidx.lifecycle.G_2;

import app.update.ResumeUpdateCallback;

/**
 * On the lifecycle callback that can resume an update, asks the update manager for the current
 * info and hands it to the resume callback; other events are ignored.
 */
public final class UpdateLifecycleObserver implements androidx.lifecycle.e_2 {
    public final AdController owner;

    public UpdateLifecycleObserver(AdController owner) {
        this.owner = owner;
    }

    @Override
    public final void a(G_2 p0) {
        AdController adController = this.owner;
        f.c_2 launcher = adController.listener;
        // Without a launcher there is nothing to start an update with, so the check is skipped.
        if (launcher != null) {
            try {
                i3.n_2 task = ((J3.e_2) adController.consentHandler.a()).a();
                ResumeUpdateCallback callback = new ResumeUpdateCallback(adController, 1, launcher);
                FunctionConsumer consumer = new FunctionConsumer(callback, 0);
                task.getClass();
                // Runs the callback on the shared executor once the info task succeeds; failures
                // of the task are not handled here.
                task.e(i3.i_2.a, consumer);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public final void b(G_2 p0) {
    }

    @Override
    public final void g(G_2 p0) {
    }

    @Override
    public final void onDestroy(G_2 p0) {
    }

    @Override
    public final void onStart(G_2 p0) {
    }

    @Override
    public final void onStop(G_2 p0) {
    }
}
