package com.quadelix.droiddashcam.ui.rec;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Range;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingStandIn;
import com.quadelix.droiddashcam.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;

import app.camera.util.CameraSupport;
import app.camera.util.StorageUtils;
import app.recording.RecordingController;
import app.recording.model.AppPreferences;

/**
 * The main screen as Android starts it (launcher intent, all permissions granted, the manifest's
 * providers started): its buttons, gestures, dialogs, activity results and automatic behaviours. The cameras are Robolectric's (a back and a front LEGACY camera).
 */
public abstract class RecScreenBase {
    Application app;
    /**
     * Set by start(); null until a test calls it.
     */
    ActivityController<RecActivity> controller;
    RecActivity rec;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only the permissions the manifest requests are granted, so a check for any other
        // permission still fails.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        Shadows.shadowOf(app).grantPermissions(asked);
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // Each provider is built from its manifest class name and created with its
            // ProviderInfo, so it is registered under its authority when the activity starts.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // The process-wide camera answers of an earlier test are not this device's.
        for (java.lang.reflect.Field field : CameraSupport.class.getDeclaredFields()) {
            // Matches any field whose name contains "cache" in any letter case; maps are emptied
            // in place, which works even for final fields, and other non-final fields are set to
            // null.
            if (field.getName().toLowerCase().contains("cache")) {
                field.setAccessible(true);
                // get(null) reads the field as a static one.
                Object cache = field.get(null);
                if (cache instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) cache).clear();
                } else if (!java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                    field.set(null, null);
                }
            }
        }
        // The device's shared storage (the folder picker opens on it).
        ShadowStorageManager storage = Shadows.shadowOf(app.getSystemService(android.os.storage.StorageManager.class));
        // Removes volumes left by earlier tests before adding one primary, emulated, mounted
        // volume on external storage.
        storage.resetStorageVolumeList();
        storage.addStorageVolume(
                new StorageVolumeBuilder("primary", android.os.Environment.getExternalStorageDirectory(), "Internal storage",
                        android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        // The same ids serve both camera APIs, so camera2 id "1" and legacy id 1 are the same
        // front camera.
        camera("0", Camera.CameraInfo.CAMERA_FACING_BACK);
        camera("1", Camera.CameraInfo.CAMERA_FACING_FRONT);
        // These flags are static, so clearing them keeps an earlier test's recording from carrying
        // into this one.
        RecordingController.active.set(false);
        RecordingController.recording.set(false);
        // Clears any purchase an earlier test set.
        BillingStandIn.reset();
        // 8 GB free where the recordings go.
        org.robolectric.shadows.ShadowStatFs.registerStats(StorageUtils.getRecordingDirs(app, false).get(0), 4 << 20, 2 << 20, 2 << 20);
    }

    @After
    public void tearDown() {
        // Runs after each test, so a recording the test started does not mark the next test
        // active.
        RecordingController.active.set(false);
        BillingStandIn.reset();
    }

    /**
     * Registers one camera under the same id with the camera2 manager and the legacy camera list.
     * Each camera built here reports the LEGACY level, a sensor orientation of 90, a zoom ratio
     * range of 1 to 4 and a 1920 by 1080 output for both formats; tests that need other traits
     * replace the camera afterwards.
     */
    void camera(String id, int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
        Shadows.shadowOf(c).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        Shadows.shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // This 1..4 range is what the legacy zoom test spreads over the camera's 30 zoom steps.
        Shadows.shadowOf(c).set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(1f, 4f));
        Shadows.shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x22 /* HAL implementation defined */, new android.util.Size(1920, 1080))
                .addOutputSize(0x21 /* HAL blob = JPEG */, new android.util.Size(1920, 1080)).build());
        Shadows.shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, c);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // The legacy list is keyed by an int parsed from the string id, so the id must be numeric.
        ShadowCamera.addCameraInfo(Integer.parseInt(id), info);
    }

    /**
     * Each call returns a new editor; the tests commit it so values are written before the
     * activity reads them.
     */
    SharedPreferences.Editor edit() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    void start() {
        // Uses the launcher intent, as a tap on the app icon would.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    void start(Intent intent) {
        // setup() runs create, start, post-create, resume and visible in that order.
        controller = Robolectric.buildActivity(RecActivity.class, intent).setup();
        rec = controller.get();
        // The extra 500 ms lets work posted during setup run before the test acts.
        idle(500);
    }

    static void idle(long ms) {
        // Each round advances the main looper 100 ms and sleeps 20 ms of real time so the camera
        // threads can run; the loop rounds up, so idle(250) takes three rounds, 300 ms of looper
        // time.
        for (long t = 0; t < ms; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper and the camera threads run until the condition holds (at most ~10 s). */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        // Returns quietly when the condition never holds within 50 rounds, so callers assert the
        // condition afterwards.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            idle(200);
        }
    }

    void click(int id) {
        View view = rec.findViewById(id);
        assertNotNull(view);
        // performClick returns true only when a click listener ran, so this also proves the view
        // handles clicks.
        assertTrue(view.performClick());
        idle(300);
    }

    AppPreferences prefs() {
        return rec.getPrefs();
    }

    /** The dialog shown last, if it is still showing. */
    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cast assumes the latest dialog is an AlertDialog; a dismissed dialog yields null.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String title(AlertDialog dialog) {
        // Reads the title view that appcompat places in its alert dialog layout.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    Intent nextStarted() {
        // Each call takes the next intent off the activity's queue, so an intent is returned only
        // once.
        return Shadows.shadowOf(rec).getNextStartedActivity();
    }

    static boolean isRecordingNow() {
        return RecordingController.recording.get();
    }

    /** A recording goes on (as RecordingController marks it once started). */
    static void recording() {
        RecordingController.active.set(true);
        RecordingController.recording.set(true);
    }

    /** The next started activity with this action (permission requests are started activities too). */
    Intent nextStarted(String action) {
        // Intents with other actions are taken off the queue and dropped on the way; null means
        // none matched before the queue ran out.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Builds a ResolveInfo from a package and a class name: resolve("a.b", "Main") gives the
     * activity name "a.b.Main" in package "a.b".
     */
    static ResolveInfo resolve(String pkg, String cls) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + "." + cls;
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        return info;
    }
    /**
     * xy holds one x,y pair per pointer, so touch(down, ACTION_MOVE, 10, 20, 30, 40) is a
     * two-pointer event with pointer 0 at (10, 20) and pointer 1 at (30, 40); pointer ids equal
     * their index, and all events of one gesture share the down time.
     */
    MotionEvent touch(long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The remaining arguments are zero meta and button state, a precision of 1 on both axes,
        // and zero device id, edge flags, source and flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    void send(MotionEvent event) {
        // Touches go to the camera preview view, where the gestures are handled.
        rec.findViewById(R.id.camera_surface).dispatchTouchEvent(event);
    }

    /** Two fingers on the preview, moved apart from the first distance to the second. */
    void pinch(int from, int to) {
        long down = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action, so the POINTER_DOWN and POINTER_UP events below
        // refer to the second finger.
        int pointer = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(touch(down, MotionEvent.ACTION_DOWN, 300, 600));
        send(touch(down, MotionEvent.ACTION_POINTER_DOWN | pointer, 300, 600, 300 + from, 600));
        for (int step = 1; step <= 10; step++) {
            // Both fingers move out by half the added distance each: with from 100 and to 350,
            // step 10 gives half 125, which puts them at 175 and 525, 350 px apart.
            int half = (to - from) * step / 20;
            send(touch(down, MotionEvent.ACTION_MOVE, 300 - half, 600, 300 + from + half, 600));
        }
        int half = (to - from) / 2;
        // The second finger lifts at its final place, then the first finger alone ends the
        // gesture.
        send(touch(down, MotionEvent.ACTION_POINTER_UP | pointer, 300 - half, 600, 300 + from + half, 600));
        send(touch(down, MotionEvent.ACTION_UP, 300 - half, 600));
        idle(300);
    }

}
