/*
 * Coroutine body that builds the choices for picking another app. It queries the installed
 * applications and keeps those that are enabled, are not this app and have a launch intent. It
 * then sorts (package name, label) pairs and writes two parallel String arrays into the captured
 * ObjectRefs. Both arrays begin with a head entry, an empty package name paired with a
 * string-resource label, so each array's length is the kept-app count plus one.
 * PackageChoiceClickListener indexes both arrays with the same position, so they must stay
 * aligned. The task returns only Unit, and callers read the refs after it ends.
 */
package app.settings2;

import android.content.pm.ApplicationInfo;

import app.util.AppLogger;

import app.coordinator.SortComparator;

import kotlin.Unit;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LoadInstalledAppsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the label array; its element is replaced, never appended to.
     */
    public final ObjectRef $labels;
    public final ObjectRef $packageNames;
    public final SettingsFragment this$0;

    public LoadInstalledAppsTask(Continuation completion, ObjectRef packageNames, ObjectRef labels, SettingsFragment settingsFragment) {
        super(2, completion);
        this.this$0 = settingsFragment;
        this.$packageNames = packageNames;
        this.$labels = labels;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadInstalledAppsTask(completion, this.$packageNames, this.$labels, this.this$0);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadInstalledAppsTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SettingsFragment fragment = this.this$0;
        // The filter below calls getLaunchIntentForPackage once for each installed application, so
        // its cost grows with this list.
        List<ApplicationInfo> installedApplications = fragment.getAppContext().getPackageManager().getInstalledApplications(128);
        AppLogger.debug("getInstalledApplications " + installedApplications.size());
        // Keep enabled, launchable apps other than this one
        ArrayList<ApplicationInfo> launchableApps = new ArrayList<>();
        for (ApplicationInfo info : installedApplications) {
            // The comparison with the application context's own package name drops this app, and a
            // disabled app or one with no launch intent is dropped as well.
            if (info.enabled && !Intrinsics.areEqual(info.packageName, fragment.getAppContext().getPackageName())
                    && fragment.getAppContext().getPackageManager().getLaunchIntentForPackage(info.packageName) != null) {
                launchableApps.add(info);
            }
        }
        ArrayList apps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(launchableApps, 10));
        for (ApplicationInfo info : launchableApps) {
            CharSequence applicationLabel = fragment.getAppContext().getPackageManager().getApplicationLabel(info);
            Intrinsics.checkNotNullExpressionValue(applicationLabel, "getApplicationLabel(...)");
            // Each pair holds the package name first and the label second.
            apps.add(new Pair(info.packageName, applicationLabel.toString()));
        }
        // Both arrays below are taken from this one sorted list, which keeps the package names and
        // labels at matching positions.
        Iterable sortedApps = (Iterable) CollectionsKt.sortedWith(apps, new SortComparator(8));
        for (Pair app : (Iterable<Pair>) sortedApps) {
            // Logs each kept label in sorted order.
            AppLogger.debug("getInstalledApplications " + app.getSecond());
        }
        // Head entry with an empty package name; when it is picked, PackageChoiceClickListener
        // sets another preference to disabled because the name's length is zero.
        Collection packageNamesHead = (Collection) CollectionsKt.listOf("");
        ArrayList packageNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedApps, 10));
        for (Pair app : (Iterable<Pair>) sortedApps) {
            packageNames.add((String) app.getFirst());
        }
        // Example: two launchable apps give a three-element array, the empty head followed by the
        // two sorted package names.
        this.$packageNames.element = CollectionsKt.plus(packageNamesHead, packageNames).toArray(new String[0]);
        // Head label, the same resource that LoadAppLabelTask shows when no launch app is stored.
        Collection labelsHead = (Collection) CollectionsKt.listOf(fragment.getString(2131952277));
        ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedApps, 10));
        for (Pair app : (Iterable<Pair>) sortedApps) {
            labels.add((String) app.getSecond());
        }
        // Built from the same sorted pairs, so labels[i] names the app at packageNames[i].
        this.$labels.element = CollectionsKt.plus(labelsHead, labels).toArray(new String[0]);
        return Unit.INSTANCE;
    }
}
