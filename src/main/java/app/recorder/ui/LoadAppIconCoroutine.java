package app.recorder.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.concurrent.TaskScope;
import app.core.ActionResult;
import app.coroutines.TaskContinuation;
import app.coroutines.impl.SuspendTask;
import app.functions.BinaryAction;
import app.lang.BooleanHolder;
import app.lang.Checks;
import app.lang.ObjectHolder;
import app.util.AppUtils;

/**
 * Coroutine body that records whether a package can be launched and loads its icon into the
 * holders.
 */
public final class LoadAppIconCoroutine extends SuspendTask implements BinaryAction {

    public final BooleanHolder appInstalled;
    public final RecActivity activity;
    public final String packageName;
    public final ObjectHolder iconHolder;

    public LoadAppIconCoroutine(BooleanHolder installed, RecActivity recActivity, String str, ObjectHolder icon, TaskContinuation continuation) {
        super(2, continuation);
        this.appInstalled = installed;
        this.activity = recActivity;
        this.packageName = str;
        this.iconHolder = icon;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object obj) {
        return new LoadAppIconCoroutine(this.appInstalled, this.activity, this.packageName, this.iconHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope taskScope = (TaskScope) obj;
        TaskContinuation continuation = (TaskContinuation) obj2;
        LoadAppIconCoroutine loadAppIconCoroutine = (LoadAppIconCoroutine) create(continuation, taskScope);
        ActionResult actionResult = ActionResult.INSTANCE;
        loadAppIconCoroutine.invokeSuspend(actionResult);
        return actionResult;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        RecActivity recActivity = this.activity;
        String str = this.packageName;
        // Installed means the package has a launch intent, so an installed app with no launcher
        // entry counts as not installed.
        this.appInstalled.value = recActivity.getPackageManager().getLaunchIntentForPackage(str) != null;
        Drawable drawable = null;
        if (this.appInstalled.value) {
            Context applicationContext = recActivity.getApplicationContext();
            Checks.checkExpression("getApplicationContext(...)", applicationContext);
            // Throws when packageName is null, but only once the launch check has passed.
            Checks.checkParameter("packageName", str);
            // An empty name skips the lookup and leaves the icon null.
            if (str.length() != 0) {
                try {
                    drawable = applicationContext.getPackageManager().getApplicationIcon(str);
                } catch (PackageManager.NameNotFoundException e) {
                    // A package removed between the two lookups is only logged, and the icon stays
                    // null.
                    e.printStackTrace();
                }
            }
        }
        // The icon holder is always written, with null when the app is missing or has no icon.
        this.iconHolder.value = drawable;
        return ActionResult.INSTANCE;
    }
}
