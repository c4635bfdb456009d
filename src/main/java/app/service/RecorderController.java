package app.service;

import app.camera.util.StorageUtils;

/* Imports of the merged library part below (left out of the build with it):
import config.ConfigResolver;

import location.LocationPoint;

import compat.ServiceLauncher;

import tasks.AdManager;
import tasks.CompletionListener;

import json.JsonContext;

import checks.Checks;

import fetch.FetcherFactory;

import events.EventSink;

import handlers.CompletionHandler;

import trimming.StackTraceTrimmer;

import serialization.SerializerProvider;

import model.ControlPanelBinding;
import model.Fetcher;
import model.FetcherRegistry;
import model.ModelType;
import model.StreamFetcher;

import codec.Serializer;

import store.PreferenceStore;

import card.CardViewHost;
import card.RoundRectBackground;
import card.ShadowDrawable;
*/
import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.cardview.widget.CardView;

/*
import com.google.android.gms.internal.ads.BH;
*/
import com.google.android.gms.internal.ads.vH;
/*
import com.google.android.gms.internal.play_billing.P0_2;
*/
import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.service.RecorderService;
import com.quadelix.droiddashcam.ui.ActivityStartRecording;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

/*
import app.ads.model.JsonConverter;
import app.ads.model.TimedEntry;
*/

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/*
import org.json.JSONException;
import org.json.JSONObject;
*/

import app.service2.RecorderServiceConnection;

public final class RecorderController {
    public static RecorderController instance = null;

    public static void startRecorder(Context context, boolean startRecording, boolean stopRecording, int mask) {
        RecorderController controller = RecorderService.lock;
        // set bits in mask mark arguments left at their default
        if ((mask & 2) != 0) {
            startRecording = false;
        }
        if ((mask & 4) != 0) {
            stopRecording = false;
        }
        // Held on the shared service lock so only one caller at a time can test and set the
        // binding flag.
        synchronized (controller) {
            Intrinsics.checkNotNullParameter(context, "context");
            Context applicationContext = context.getApplicationContext();
            AtomicBoolean atomicBoolean = RecorderService.isBinding;
            // A bind is already in flight, so this call is dropped rather than binding twice.
            if (atomicBoolean.get()) {
                return;
            }
            // With the recorder already running, an action intent goes straight to the service;
            // with neither flag set nothing is sent.
            if (StorageUtils.instance.isRecorderRunning(context)) {
                if (startRecording) {
                    Intent createStartRecordingIntent = createStartRecordingIntent(context);
                    startServiceSafely(context, createStartRecordingIntent);
                    return;
                } else if (stopRecording) {
                    Intent createWidgetStopIntent = createWidgetStopIntent(context);
                    startServiceSafely(context, createWidgetStopIntent);
                    return;
                } else {
                    return;
                }
            }
            // Set before bindService so concurrent callers return early; the catch clears it again
            // when binding throws.
            atomicBoolean.set(true);
            try {
                Intrinsics.checkNotNull(applicationContext);
                Intent intent = new Intent(applicationContext, RecorderService.class);
                intent.setPackage(applicationContext.getPackageName());
                applicationContext.bindService(intent, new RecorderServiceConnection(applicationContext, startRecording, stopRecording), 1);
            } catch (Throwable th) {
                th.printStackTrace();
                RecorderService.isBinding.set(false);
                Intrinsics.checkNotNull(applicationContext);
                if (startRecording) {
                    startServiceSafely(applicationContext, createStartRecordingIntent(applicationContext));
                } else if (stopRecording) {
                    startServiceSafely(applicationContext, createWidgetStopIntent(applicationContext));
                } else {
                    Intent intent2 = new Intent(applicationContext, RecorderService.class);
                    intent2.setPackage(applicationContext.getPackageName());
                    startServiceSafely(applicationContext, intent2);
                }
            }
        }
    }

    public static void notifyOverlayPermission(Context context, String reason, boolean startRecording) {
        int i = Build.VERSION.SDK_INT;
        boolean overlayDenied = true;
        // Below API 29 the overlay permission is treated as granted without asking the system.
        if (i < 29 || Settings.canDrawOverlays(context)) {
            overlayDenied = false;
        }
        // Reached when the overlay is denied or no recording start was asked; only a granted
        // overlay with startRecording skips to the start activity.
        if (!(!overlayDenied) || !startRecording) {
            String string = context.getString(R.string.dashcam_needs_permission, context.getString(R.string.overlay_permission), reason);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setFlags(1350565888);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            PackageManager packageManager = context.getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
            // The intent is dropped when no activity resolves it, and the notification is then
            // posted without a tap action.
            if (!(intent.resolveActivity(packageManager) != null)) {
                intent = null;
            }
            PendingIntent activity = intent != null ? PendingIntent.getActivity(context, 0, intent, 201326592) : null;
            StorageUtils.showLongMessage(context, string);
            String string2 = context.getString(R.string.permission_needed);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            StorageUtils.showErrorNotification(context, string2, string, activity, 102);
            // The launcher activity is opened only when activities may start and the overlay is
            // granted; on failure the notification icon is shown instead.
            if (StorageUtils.isUserPresent(context) && !overlayDenied) {
                Intent intent2 = new Intent(context, RecActivity.class);
                intent2.setAction("android.intent.action.MAIN");
                intent2.addCategory("android.intent.category.LAUNCHER");
                intent2.setFlags(805306368);
                try {
                    context.startActivity(intent2);
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            showNotificationIcon(context);
            return;
        }
        Intent intent3 = new Intent(context, ActivityStartRecording.class);
        intent3.setFlags(268468224);
        context.startActivity(intent3);
    }

    public static void requestBatteryOptimizationExemption(Context context) {
        Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        intent.setFlags(1350565888);
        PackageManager packageManager = context.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
        // Falls back to this app's details page when the battery settings screen cannot be
        // resolved, and to no intent when neither resolves.
        if (intent.resolveActivity(packageManager) == null) {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null));
            intent.setFlags(1350565888);
            PackageManager packageManager2 = context.getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager2, "getPackageManager(...)");
            if (intent.resolveActivity(packageManager2) == null) {
                intent = null;
            }
        }
        String string = context.getString(R.string.battery_optimization_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = context.getString(R.string.battery_optimization_summary);
        PendingIntent activity = intent != null ? PendingIntent.getActivity(context, 0, intent, 201326592) : null;
        // Without a resolvable settings intent the notification uses the default content intent,
        // so tapping it still does something.
        StorageUtils.showErrorNotification(context, string, string2, activity == null ? StorageUtils.mainActivityPendingIntent(context) : activity, 104);
    }

    public static Intent createStartRecordingIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent("com.example.recorder.START_RECORDING");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent createWidgetStopIntent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent("com.example.recorder.WIDGET_STOP_RECORDING");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static void startServiceSafely(Context context, Intent intent) {
        try {
            // API 26 and up start it as a foreground service; older releases use a plain
            // startService.
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                context.startService(intent);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            // Only on API 31 and up, and only for failures vH.j accepts, is the battery exemption
            // notification posted; others are just printed.
            if (Build.VERSION.SDK_INT < 31 || !vH.j(th)) {
                return;
            }
            requestBatteryOptimizationExemption(context);
        }
    }

    public static void showNotificationIcon(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        com.bumptech.glide.d_2.t(context, RecorderService.serviceTarget);
    }

/* Library code (R8 merged Crashlytics, Glide, CardView and Play Tasks callbacks into this class;
   nothing of the app builds or calls an instance), left out of the build:
    @Override
    public void onReady() {
    }

    @Override
    public Object apply(Object obj) {
        return ((P0_2) obj).b();
    }

    @Override
    public TimedEntry parse(JsonContext jsonContext, JSONObject json) throws JSONException {
        JSONObject session;
        // Missing keys fall back to these defaults, for example a cache of 3600 seconds and 10
        // uploads a minute.
        int settingsVersion = json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        double uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double backoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
        int backoffStepSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60);
        if (json.has("session")) {
            session = json.getJSONObject("session");
        } else {
            session = new JSONObject();
        }
        LocationPoint locationPoint = new LocationPoint(session.optInt("max_custom_exception_events", 8), 12);
        // features is required; getJSONObject throws JSONException when it is absent, unlike the
        // optional session.
        JSONObject features = json.getJSONObject("features");
        BH bh = new BH(features.optBoolean("collect_reports", true), features.optBoolean("collect_anrs", false), features.optBoolean("collect_build_ids", false));
        long expiresAt;
        if (json.has("expires_at")) {
            expiresAt = json.optLong("expires_at");
        } else {
            // Without expires_at, expiry is now plus cache_duration seconds; 3600 gives now +
            // 3,600,000 ms.
            expiresAt = cacheDuration * 1000L + System.currentTimeMillis();
        }
        return new TimedEntry(expiresAt, locationPoint, bh, uploadRate, backoffBase, backoffStepSeconds);
    }

    @Override
    public void updateDigest(byte[] bytes, Object value, MessageDigest messageDigest) {
    }

    @Override
    public String getIdentifier() {
        return null;
    }

    @Override
    public void logEvent(String name, long value) {
    }

    @Override
    public Fetcher createFetcher(FetcherRegistry registry) {
        return new StreamFetcher(registry.getLoader(ModelType.class, InputStream.class), 1);
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        // Maps each frame to the index where it was last seen, used to spot a repeating run.
        HashMap lastIndices = new HashMap();
        StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length];
        int repeats = 1;
        int index = 0;
        int trimmedCount = 0;
        while (index < stackTrace.length) {
            StackTraceElement element = stackTrace[index];
            Integer previous = (Integer) lastIndices.get(element);
            int last = index;
            // a repeated frame whose following frames repeat too is kept at most 10 times in a row
            sequence:
            {
                if (previous != null) {
                    int start = previous.intValue();
                    int length = index - start;
                    // A run is matched only if a full copy fits in the frames that remain.
                    if (index + length <= stackTrace.length) {
                        int offset = 0;
                        while (true) {
                            if (offset >= length) {
                                int sequenceLength = index - previous.intValue();
                                if (repeats < 10) {
                                    System.arraycopy(stackTrace, index, trimmed, trimmedCount, sequenceLength);
                                    trimmedCount += sequenceLength;
                                    repeats++;
                                }
                                // Whether copied or dropped, the whole matched run is skipped so
                                // scanning resumes after it.
                                last = index + sequenceLength - 1;
                                break sequence;
                            } else if (!stackTrace[start + offset].equals(stackTrace[index + offset])) {
                                break;
                            } else {
                                offset++;
                            }
                        }
                    }
                }
                trimmed[trimmedCount] = stackTrace[index];
                // Any frame not ending a matched run resets the repeat count.
                repeats = 1;
                trimmedCount++;
            }
            lastIndices.put(element, Integer.valueOf(index));
            index = last + 1;
        }
        StackTraceElement[] result = new StackTraceElement[trimmedCount];
        System.arraycopy(trimmed, 0, result, 0, trimmedCount);
        // The original array is returned when nothing was removed.
        if (trimmedCount < stackTrace.length) {
            return result;
        }
        return stackTrace;
    }

    @Override
    public Object createSerializer() {
        return new Serializer();
    }

    public void updateCardPadding(CardViewHost ninePatchDrawable, float elevation) {
        RoundRectBackground drawable = (RoundRectBackground) ninePatchDrawable.drawable;
        CardView view = (CardView) ninePatchDrawable.cardView;
        boolean useCompatPadding = view.getUseCompatPadding();
        boolean preventCornerOverlap = view.getPreventCornerOverlap();
        // Bounds are recomputed and the drawable redrawn only when elevation or either padding
        // flag changed.
        if (elevation != drawable.cornerRadius || drawable.useCompatPadding != useCompatPadding || drawable.preventCornerOverlap != preventCornerOverlap) {
            drawable.cornerRadius = elevation;
            drawable.useCompatPadding = useCompatPadding;
            drawable.preventCornerOverlap = preventCornerOverlap;
            drawable.updateBounds(null);
            drawable.invalidateSelf();
        }
        // Without compat padding the card gets no shadow padding at all.
        if (!view.getUseCompatPadding()) {
            ninePatchDrawable.setShadowPadding(0, 0, 0, 0);
            return;
        }
        RoundRectBackground background = (RoundRectBackground) ninePatchDrawable.drawable;
        float cornerRadius = background.cornerRadius;
        float shadowSize = background.shadowSize;
        // Padding is rounded up so the shadow is never clipped, e.g. 3.2 becomes 4.
        int horizontal = (int) Math.ceil(ShadowDrawable.calculateHorizontalPadding(cornerRadius, shadowSize, view.getPreventCornerOverlap()));
        int vertical = (int) Math.ceil(ShadowDrawable.calculateVerticalPadding(cornerRadius, shadowSize, view.getPreventCornerOverlap()));
        ninePatchDrawable.setShadowPadding(horizontal, vertical, horizontal, vertical);
    }

    @Override
    public AdManager onCompleted(Object obj) {
        Void ignored = (Void) obj;
        // The incoming value is unused; completion always resolves to TRUE.
        return PreferenceStore.completed(Boolean.TRUE);
    }

    @Override
    public void logCrashlyticsSkip(Bundle bundle) {
        // Level 3 is DEBUG, so the skip message is written only when debug logging is on for this
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }
*/
}
