package app.overlay;

import kotlin.jvm.internal.Intrinsics;

/* Imports of the library code below (left out of the build):
import ads.banner.ConsentErrorCallback;
*/
import adoverlay.ActionRunnable;
/* Imports of the library code below (left out of the build):
import app.adapter.MultiAdapter;
*/
import app.camera.CameraController;
import app.camera.util.SpeechHelper;
import app.camera.util.StorageUtils;
/* Imports of the library code below (left out of the build):
import app.service.RecorderController;
import app.tasks.MessagingIntentHandler;
*/

/* Imports of the library code below (left out of the build):
import callbacks.MetadataCallback;

import compat.CompatActivity;
import compat.ComponentHelper;
import compat.PendingTask;

import concurrent.CallbackTask;
import concurrent.ListenableFuture;

import constraints.WorkerFactoryHelper;

import coroutines.CoroutineDispatcher;
import coroutines.JobHandle;
import coroutines.WorkerJob;

import drag.SheetDragHelper;

import emoji.FontMetadataLoader;

import endicon.ActionHolder;
import endicon.EditFieldHolder;

import execution.TaskQueue;

import fileutil.BaseCollectionUtils;

import fonts.FontRequestResult;
*/

import kotlin.jvm.functions.Function0;

/* Imports of the library code below (left out of the build):
import futures.CancelledResult;
import futures.ResultFuture;

import listeners.FutureListener;

import model.TaskExecutorImpl;
import model.TrackerSet;
import model.WorkSpec;
import model.WorkSpecDao;

import prefs.PreferenceWriter;

import recreate.ActivityCallbacks;
import recreate.ActivityRecreateHelper;
*/

/* Imports of the library code below (left out of the build):
import runtime.Checks;
*/

/* Imports of the library code below (left out of the build):
import sheet.SettleTracker;

import source.SourceHolder;

import text.Strings;

import toggle.ToggleTask;

import trace.AppConstants;

import tracking.ConstraintTracking;

import typeface.TypefaceHelper;
*/

import videos.ui.SortOrder;
import videos.ui.VideoListState;

/* Imports of the library code below (left out of the build):
import work.DelegateWorker;
import work.FailureResult;
import work.MetadataLoader;
import work.RetryResult;
import work.WorkLogger;

import workimpl.WorkManagerImpl;
*/

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/* Imports of the library code below (left out of the build):
import androidx.lifecycle.X_2;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.internal.ads.vd;
import com.google.android.gms.internal.ads.vy;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
*/
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Loads emoji font metadata once and reports exactly one outcome, onLoaded or onFailed, to the
     * loader's callback, then calls cleanUp on both paths.
     */
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
    private final void loadFontMetadata() {
        FontMetadataLoader loader = (FontMetadataLoader) this.target;
        Object lock;
        lock = loader.lock;
        // A null callback means loading was cancelled or already finished, so the fetch is skipped
        // entirely.
        synchronized (lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontRequestResult requestResult = loader.fetchFonts();
            int statusCode = requestResult.statusCode;
            // Status 2 only takes and releases the lock here. Any status other than 0, including
            // 2, still fails below.
            if (statusCode == 2) {
                Object retryLock;
                retryLock = loader.lock;
                synchronized (retryLock) {}
            }
            if (statusCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
            }
            // Every Trace.beginSection in this block has its own endSection on both the normal and
            // the throwing path, so sections stay balanced even if the typeface or metadata read
            // fails.
            vd metadataRepo;
            try {
                int transaction = AppConstants.traceTag;
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                RecorderController fontRequester = loader.fontProviderHelper;
                Context context = loader.context;
                fontRequester.getClass();
                FontRequestResult[] requestResults = {requestResult};
                Typeface typeface = TypefaceHelper.impl.createFromFonts(context, requestResults, 0);
                MappedByteBuffer byteBuffer = BaseCollectionUtils.mapFile(loader.context, requestResult.uri);
                // Either a missing mapped file or a missing typeface aborts the load. The error is
                // reported through onFailed by the outer catch.
                if (byteBuffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataRepo = new vd(typeface, MetadataLoader.read(byteBuffer));
                } catch (Throwable error) {
                    int innerTransaction = AppConstants.traceTag;
                    Trace.endSection();
                    throw error;
                }
                Trace.endSection();
            } catch (Throwable error) {
                int transaction = AppConstants.traceTag;
                Trace.endSection();
                throw error;
            }
            Trace.endSection();
            // The callback is read again under the lock because it may have been cleared while the
            // fetch ran without the lock.
            synchronized (loader.lock) {
                MetadataCallback listener = loader.callback;
                if (listener != null) {
                    listener.onLoaded(metadataRepo);
                }
            }
            loader.cleanUp();
        } catch (Throwable t) {
            synchronized (loader.lock) {
                MetadataCallback listener = loader.callback;
                if (listener != null) {
                    listener.onFailed(t);
                }
            }
            loader.cleanUp();
        }
    }
*/

    /**
     * Runs the delegate worker named in the input data only when its constraints hold. Otherwise
     * it settles the future with retry or failure. A future that is already cancelled is left
     * untouched.
     */
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
    private final void startDelegateWorker() {
        ConstraintTrackingWorker start = (ConstraintTrackingWorker) this.target;
        Checks.paramNotNull("this$0", start);
        if (!(start.D.value instanceof CancelledResult)) {
            String className = start.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
            WorkLogger logger = WorkLogger.get();
            Checks.valueNotNull("get()", logger);
            ResultFuture future;
            FailureResult result;
            // A null or empty class name cannot be delegated, so the work fails at once.
            if (className != null && className.length() != 0) {
                if ((start.E = start.getWorkerFactory().a(start.getApplicationContext(), className, start.A)) == null) {
                    logger.debug(ConstraintTracking.TAG, "No worker to delegate to.");
                    future = start.D;
                    Checks.valueNotNull("future", future);
                    result = new FailureResult();
                } else {
                    WorkManagerImpl instance = WorkManagerImpl.getInstance(start.getApplicationContext());
                    WorkSpecDao workSpecDao = instance.workDatabase.workSpecDao();
                    String uuid = start.getId().toString();
                    Checks.valueNotNull("id.toString()", uuid);
                    // With no stored WorkSpec for this id there is nothing to track, so the work
                    // fails.
                    WorkSpec workSpec = workSpecDao.getWorkSpec(uuid);
                    if (workSpec != null) {
                        TrackerSet trackerSet = instance.trackers;
                        Checks.valueNotNull("workManagerImpl.trackers", trackerSet);
                        MultiAdapter multiAdapter = new MultiAdapter(trackerSet);
                        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) ((TaskExecutorImpl) instance.workTaskExecutor).taskCoroutineDispatcher;
                        Checks.valueNotNull("workManagerImpl.workTask\u2026r.taskCoroutineDispatcher", coroutineDispatcher);
                        WorkerJob workerJob = WorkerFactoryHelper.listen(multiAdapter, workSpec, coroutineDispatcher, start);
                        // When the future completes, including by cancellation, job 21 cancels the
                        // constraint-listening job.
                        start.D.addListener(new TaskRunnable(workerJob, 21), new FutureListener(6));
                        if (multiAdapter.isConstrained(workSpec)) {
                            logger.debug(ConstraintTracking.TAG, "Constraints met for delegate ".concat(className));
                            try {
                                DelegateWorker delegateWorker = start.E;
                                Checks.notNull(delegateWorker);
                                ListenableFuture startWork = delegateWorker.startWork();
                                Checks.valueNotNull("delegate!!.startWork()", startWork);
                                // The delegate's result is copied into this worker's future on the
                                // background executor.
                                startWork.addListener(new ActionRunnable(start, 17, startWork), start.getBackgroundExecutor());
                                return;
                            } catch (Throwable th) {
                                String tag = ConstraintTracking.TAG;
                                String msg = Strings.concat("Delegated worker ", className, " threw exception in startWork.");
                                if (logger.loggingLevel <= 3) {
                                    Log.d(tag, msg, th);
                                }
                                // C is read under lock B. If constraints became unmet while
                                // startWork was running, the throw is treated as a retry rather
                                // than a failure.
                                synchronized (start.B) {
                                    if (start.C) {
                                        logger.debug(tag, "Constraints were unmet, Retrying.");
                                        ResultFuture retryFuture = start.D;
                                        Checks.valueNotNull("future", retryFuture);
                                        retryFuture.set(new RetryResult());
                                    } else {
                                        ResultFuture failedFuture = start.D;
                                        Checks.valueNotNull("future", failedFuture);
                                        failedFuture.set(new FailureResult());
                                    }
                                    return;
                                }
                            }
                        }
                        // Constraints not yet met is a retry, not a failure, so the work is
                        // rescheduled.
                        logger.debug(ConstraintTracking.TAG, "Constraints not met for delegate " + className + ". Requesting retry.");
                        ResultFuture retryFuture = start.D;
                        Checks.valueNotNull("future", retryFuture);
                        retryFuture.set(new RetryResult());
                        return;
                    }
                    future = start.D;
                    Checks.valueNotNull("future", future);
                    String tag = ConstraintTracking.TAG;
                    result = new FailureResult();
                }
            } else {
                logger.error(ConstraintTracking.TAG, "No worker to delegate to.");
                future = start.D;
                Checks.valueNotNull("future", future);
                result = new FailureResult();
            }
            future.set(result);
        }
    }
*/

    /**
     * Dispatches on kind. Each case casts target to the type that kind expects, so a mismatched
     * pair throws ClassCastException.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    FloatingWindow settingsFragment2 = (FloatingWindow) this.target;
                    Intrinsics.checkNotNullParameter(settingsFragment2, "this$0");
                    settingsFragment2.binding.zoomOutButton.setColorFilter(settingsFragment2.context.getColor(2131100702), PorterDuff.Mode.MULTIPLY);
                    return;
                }
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
            case 1:
                ((ToggleTask) this.target).setActive(false);
                return;
*/
            case 2:
                {
                    Function0 dismissCallback = (Function0) this.target;
                    Intrinsics.checkNotNullParameter(dismissCallback, "$toastLambda");
                    dismissCallback.invoke();
                    return;
                }
            case 3:
                {
                    SpeechHelper settingsFragment = (SpeechHelper) this.target;
                    Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                    settingsFragment.updateState(false);
                    return;
                }
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
            case 4:
                {
                    // Clearing posted first lets settleTo post this task again while the drag
                    // helper keeps settling.
                    SettleTracker task = (SettleTracker) this.target;
                    task.posted = false;
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) task.behavior;
                    SheetDragHelper sheetDragHelper = sideSheetBehavior.i;
                    if (sheetDragHelper != null && sheetDragHelper.continueSettling()) {
                        task.settleTo(task.targetState);
                    } else if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.s(task.targetState);
                    }
                    return;
                }
            case 5:
                ((EditFieldHolder) this.target).updateIcon(true);
                return;
            case 6:
                {
                    ActionHolder actionHolder = (ActionHolder) this.target;
                    boolean isPopupShowing = actionHolder.autoCompleteView.isPopupShowing();
                    actionHolder.updateIcon(isPopupShowing);
                    // The popup state is stored after the icon update, so later checks compare
                    // against what was last drawn.
                    actionHolder.popupShowing = isPopupShowing;
                    return;
                }
            case 7:
                ((TextInputLayout) this.target).z.requestLayout();
                return;
            case 8:
                {
                    Activity activity = (Activity) this.target;
                    // A finishing activity is not recreated.
                    if (!activity.isFinishing()) {
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (sdkInt >= 28) {
                            Class activityThreadClass = ActivityRecreateHelper.activityThreadClass;
                            activity.recreate();
                        } else {
                            Class activityThreadClass = ActivityRecreateHelper.activityThreadClass;
                            // API 26 and 27 relaunch through the reflective requestRelaunch call.
                            // Other pre-28 levels use recreate, wrapped in the lifecycle
                            // callbacks.
                            boolean needsRelaunchCall = sdkInt == 26 || sdkInt == 27;
                            Method requestRelaunch = ActivityRecreateHelper.requestRelaunchMethod;
                            // If the needed reflective members are missing, the plain recreate at
                            // the end is used instead.
                            if ((!needsRelaunchCall || requestRelaunch != null)
                                    && (ActivityRecreateHelper.performStopCompatMethod != null || ActivityRecreateHelper.performStopMethod != null)) {
                                try {
                                    Object token = ActivityRecreateHelper.tokenField.get(activity);
                                    if (token != null) {
                                        Object activityThread = ActivityRecreateHelper.mainThreadField.get(activity);
                                        if (activityThread != null) {
                                            Application application = activity.getApplication();
                                            ActivityCallbacks activityCallbacks = new ActivityCallbacks(activity);
                                            application.registerActivityLifecycleCallbacks(activityCallbacks);
                                            Handler mainHandler = ActivityRecreateHelper.mainHandler;
                                            // The callbacks are registered before the relaunch and
                                            // unregistered in finally, so they never outlive the
                                            // attempt.
                                            mainHandler.post(new vy(activityCallbacks, 2, token));
                                            try {
                                                if (!needsRelaunchCall) {
                                                    activity.recreate();
                                                } else {
                                                    Boolean no = Boolean.FALSE;
                                                    // Arguments are passed positionally to the reflected
                                                    // method. Their count and order must match it
                                                    // exactly.
                                                    requestRelaunch.invoke(activityThread, new Object[]{token, null, null, Integer.valueOf(0), no, null, null, no, no});
                                                }
                                            } finally {
                                                mainHandler.post(new CallbackTask(application, 3, activityCallbacks));
                                            }
                                            return;
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    // falls through to the plain recreate below
                                }
                            }
                            activity.recreate();
                        }
                    }
                    return;
                }
            case 9:
                {
                    PreferenceWriter preferWriter = (PreferenceWriter) this.target;
                    // The whole queue is written as one string, each entry followed by the
                    // separator, so there is always a trailing separator. The lock keeps the queue
                    // from changing during the write.
                    synchronized ((ArrayDeque) preferWriter.queue) {
                        SharedPreferences.Editor edit = ((SharedPreferences) preferWriter.preferences).edit();
                        String str = (String) preferWriter.key;
                        StringBuilder sb = new StringBuilder();
                        for (String entry : (ArrayDeque<String>) preferWriter.queue) {
                            sb.append(entry);
                            sb.append((String) preferWriter.separator);
                        }
                        edit.putString(str, sb.toString()).commit();
                        return;
                    }
                }
            case 10:
                {
                    MessagingIntentHandler service = (MessagingIntentHandler) this.target;
                    Log.w("FirebaseMessaging",
                            "Service took too long to process intent: " + service.intent.getAction() + " finishing.");
                    // Completes with null after a timeout so the caller is not blocked any longer.
                    service.completion.setResult(null);
                    return;
                }
*/
            case 11:
                {
                    View view = (View) this.target;
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                    return;
                }
/* Library code (R8 merged it into this class; nothing of the app builds these kinds), left out of the build:
            case 12:
                {
                    SourceHolder sourceHolder = (SourceHolder) this.target;
                    sourceHolder.getClass();
                    ConsentErrorCallback consentErrorCallback = new ConsentErrorCallback(sourceHolder, 11);
                    ((TaskQueue) sourceHolder.queue).post(consentErrorCallback);
                    return;
                }
            case 13:
                {
                    CoroutineWorker coroutineWorker = (CoroutineWorker) this.target;
                    Checks.paramNotNull("this$0", coroutineWorker);
                    // The job is cancelled only when the future ended in cancellation.
                    if (coroutineWorker.B.value instanceof CancelledResult) {
                        coroutineWorker.A.cancel(null);
                    }
                    return;
                }
            case 14:
                {
                    X_2 owner = (X_2) this.target;
                    Checks.paramNotNull("this$0", owner);
                    int resumedCounter = owner.x;
                    androidx.lifecycle.I_2 registry = owner.B;
                    // With no resumed activities the owner pauses. It stops only if nothing is
                    // started and it has already paused.
                    if (resumedCounter == 0) {
                        owner.y = true;
                        registry.d(androidx.lifecycle.s.ON_PAUSE);
                    }
                    if (owner.w == 0 && owner.y) {
                        registry.d(androidx.lifecycle.s.ON_STOP);
                        owner.z = true;
                    }
                    return;
                }
            case 15:
                ((com.google.android.material.timepicker.e_2) this.target).m();
                return;
            case 16:
                ((CompatActivity) this.target).invalidateOptionsMenu();
                return;
            case 17:
                {
                    PendingTask pendingTask = (PendingTask) this.target;
                    Runnable runnable = pendingTask.pendingRunnable;
                    // The runnable is cleared after it runs so it executes at most once.
                    if (runnable != null) {
                        runnable.run();
                        pendingTask.pendingRunnable = null;
                    }
                    return;
                }
            case 18:
                ComponentHelper.dispatch((ComponentHelper) this.target);
                return;
            case 19:
                loadFontMetadata();
                return;
            case 20:
                startDelegateWorker();
                return;
            case 21:
                {
                    JobHandle jobHandle = (JobHandle) this.target;
                    Checks.paramNotNull("$job", jobHandle);
                    jobHandle.cancel(null);
                    return;
                }
            case 22:
                ((CarouselLayoutManager) this.target).u0();
                return;
*/
            case 23:
                {
                    RecActivity recActivity = (RecActivity) this.target;
                    Intrinsics.checkNotNullParameter(recActivity, "this$0");
                    CameraController sessionManager = recActivity.sessionManager;
                    if (sessionManager != null) {
                        sessionManager.restartCamera(false);
                    }
                    return;
                }
            // Any other kind toggles the name sort between ascending and descending, refreshes the
            // list and shows the matching toast.
            default:
                {
                    boolean isInForeground = VideosActivity.isInForeground;
                    VideosActivity videosActivity = (VideosActivity) this.target;
                    Intrinsics.checkNotNullParameter(videosActivity, "this$0");
                    VideoListState viewModel = videosActivity.getViewModel();
                    SortOrder current = viewModel.sortOrder;
                    SortOrder ascending = SortOrder.NAME_ASC;
                    SortOrder next;
                    if (current == ascending) {
                        next = SortOrder.NAME_DESC;
                    } else {
                        next = ascending;
                    }
                    viewModel.sortOrder = next;
                    VideoListState.refresh(viewModel, null, 7);
                    StorageUtils.showShortToast(videosActivity, next == ascending ? 2131952524 : 2131952525);
                    return;
                }
        }
    }
}
