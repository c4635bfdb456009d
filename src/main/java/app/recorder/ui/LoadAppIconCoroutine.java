/*
 * Coroutine body that checks whether a given package has a launchable entry and, if so, loads its
 * application icon. Results go back through two Ref holders supplied by the caller. appInstalled
 * receives the launch-intent check, and iconHolder receives the drawable or null. create passes
 * the same Ref objects into the new instance, so the caller's holders are the ones written, and
 * invoke runs the body once with Unit.
 */
package app.recorder.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class LoadAppIconCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Ref.BooleanRef appInstalled;
    public final RecActivity activity;
    public final String packageName;
    public final Ref.ObjectRef iconHolder;

    public LoadAppIconCoroutine(Ref.BooleanRef installed, RecActivity recActivity, String str, Ref.ObjectRef icon, Continuation continuation) {
        super(2, continuation);
        this.appInstalled = installed;
        this.activity = recActivity;
        this.packageName = str;
        this.iconHolder = icon;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadAppIconCoroutine(this.appInstalled, this.activity, this.packageName, this.iconHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope taskScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        LoadAppIconCoroutine loadAppIconCoroutine = (LoadAppIconCoroutine) create(taskScope, continuation);
        Unit actionResult = Unit.INSTANCE;
        loadAppIconCoroutine.invokeSuspend(actionResult);
        return actionResult;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RecActivity recActivity = this.activity;
        String str = this.packageName;
        // A package counts as installed here only if the package manager returns a launch intent
        // for it. An installed app without a launcher entry yields false.
        this.appInstalled.element = recActivity.getPackageManager().getLaunchIntentForPackage(str) != null;
        // Stays null when the app is not counted as installed, the name is empty, or the icon
        // lookup fails.
        Drawable drawable = null;
        if (this.appInstalled.element) {
            Context applicationContext = recActivity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            Intrinsics.checkNotNullParameter(str, "packageName");
            // An empty package name skips the lookup and leaves the icon null.
            if (str.length() != 0) {
                try {
                    drawable = applicationContext.getPackageManager().getApplicationIcon(str);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Always written, so an icon left in the holder from earlier is cleared when none is found
        // now.
        this.iconHolder.element = drawable;
        return Unit.INSTANCE;
    }
}
