package ads.consent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util.AppLogger;
import kotlin.jvm.functions.Function1;

/**
 * Completion of the remote-config fetch: logs the outcome when the loader is in debug mode, then
 * hands the loader on (fetched or not, the defaults are in place).
 */
public final class ConfigCompleteCallback implements OnCompleteListener {
    public final RemoteConfigLoader loader;
    public final int kind;
    public final Function1 onComplete;

    public ConfigCompleteCallback(RemoteConfigLoader loader, int kind, Function1 onComplete) {
        this.loader = loader;
        this.kind = kind;
        this.onComplete = onComplete;
    }

    @Override
    public void onComplete(Task task) {
        if (loader.debug) {
            AppLogger.debug("remoteConfig fetchAndActivate successful: " + task.isSuccessful()
                    + (task.isSuccessful() ? ", activated: " + task.getResult() : ", error: " + task.getException()));
        }
        onComplete.invoke(loader);
    }
}
