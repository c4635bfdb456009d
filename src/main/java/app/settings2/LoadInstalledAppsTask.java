package app.settings2;

import android.content.pm.ApplicationInfo;

import com.google.android.gms.internal.ads.h1_2;

import B0.ResponseCode;

import C6.AppLogger;

import F.ComparatorAdapter;

import U5.ActionResult;

import U5.CameraInfo;

import V5.CollectionUtils;

import V5.IterableUtils;

import Y5.Continuation;

import Z0.MetadataLoader;

import a6.SuspendLambda;

import h6.ObservableValue;

import i6.Checks;

import i6.ObjectRef;

import j4.AppUtils;

import r6.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Coroutine body that fills packageNames and labels with launchable apps, sorted and aligned index
 * for index.
 */
public final class LoadInstalledAppsTask extends SuspendLambda implements ObservableValue {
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
    public final Continuation create(Continuation completion, Object value) {
        return new LoadInstalledAppsTask(completion, this.$packageNames, this.$labels, this.this$0);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadInstalledAppsTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(ActionResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        SettingsFragment fragment = this.this$0;
        // Flag 128 asks for meta-data with each ApplicationInfo.
        List<ApplicationInfo> installedApplications = fragment.getAppContext().getPackageManager().getInstalledApplications(128);
        AppLogger.INSTANCE.log(h1_2.k(installedApplications.size(), "getInstalledApplications "));
        // Keep enabled, launchable apps other than this one
        ArrayList<ApplicationInfo> launchableApps = new ArrayList<>();
        for (ApplicationInfo info : installedApplications) {
            // This app is excluded so it cannot be chosen to launch itself. Apps without a launch
            // intent are excluded because they could not be started.
            if (info.enabled && !Checks.areEqual(info.packageName, fragment.getAppContext().getPackageName())
                    && fragment.getAppContext().getPackageManager().getLaunchIntentForPackage(info.packageName) != null) {
                launchableApps.add(info);
            }
        }
        ArrayList apps = new ArrayList<>(IterableUtils.collectionSizeOrDefault(launchableApps));
        for (ApplicationInfo info : launchableApps) {
            CharSequence applicationLabel = fragment.getAppContext().getPackageManager().getApplicationLabel(info);
            Checks.checkNotNullExpressionValue("getApplicationLabel(...)", applicationLabel);
            apps.add(new CameraInfo(info.packageName, applicationLabel.toString()));
        }
        // Both arrays are built from this one sorted list, so the same index gives the same app in
        // each.
        Iterable sortedApps = (Iterable) CollectionUtils.sortedWith(apps, new ComparatorAdapter(8));
        for (CameraInfo app : (Iterable<CameraInfo>) sortedApps) {
            AppLogger.INSTANCE.log(ResponseCode.concat("getInstalledApplications ", app.second));
        }
        // An empty name is put first so that index 0 means "none". Its label is put at index 0 of
        // the labels array below. For example, 3 apps give arrays of length 4.
        Collection packageNamesHead = (Collection) MetadataLoader.listOf("");
        ArrayList packageNames = new ArrayList<>(IterableUtils.collectionSizeOrDefault(sortedApps));
        for (CameraInfo app : (Iterable<CameraInfo>) sortedApps) {
            packageNames.add((String) app.first);
        }
        this.$packageNames.element = CollectionUtils.plus(packageNamesHead, packageNames).toArray(new String[0]);
        Collection labelsHead = (Collection) MetadataLoader.listOf(fragment.getString(2131952277));
        ArrayList labels = new ArrayList<>(IterableUtils.collectionSizeOrDefault(sortedApps));
        for (CameraInfo app : (Iterable<CameraInfo>) sortedApps) {
            labels.add((String) app.second);
        }
        this.$labels.element = CollectionUtils.plus(labelsHead, labels).toArray(new String[0]);
        return ActionResult.INSTANCE;
    }
}
