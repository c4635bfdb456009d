/*
 * Runs the app's launch path inside Robolectric the way a phone's host tools would, driven by
 * system properties, and leaves files a person can inspect. start picks a graphics mode for the
 * machine and runs one of two Driver subclasses through JUnitCore; Driver grants permissions,
 * shapes the device, creates the manifest's providers, then starts an activity, service or
 * broadcast. It replays the steps, pumping the main looper between them; topActivity keeps the
 * static TASK stack in step with activities that start or finish, and idle hands started services
 * their start commands, reusing instances kept in SERVICES. Last it writes views.txt and
 * screen.png for the top activity.
 */
package com.quadelix.droiddashcam;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.shadows.ShadowSurfaceView;
import app.recording.RecordingRig;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.widget.AdapterView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import android.view.View;
import android.view.ViewGroup;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.List;

/**
 * The start command (see README): does the host's part, as the launcher, `am` and `input` do on a
 * phone, and no more. Robolectric creates the Application from the manifest; this starts the
 * component named by the system properties (default: the launcher activity), lets the main looper
 * run, clicks views by id name or by the text they show, goes back, and writes the log, the top activity's view tree and a
 * PNG of its screen to start.out (default target/start).
 *
 * Properties: start.activity | start.service | start.broadcast (class name, short names are taken
 * relative to the app package), start.action, start.extras (k=v,k=v; true/false and integers are
 * typed), start.grant (all, or a comma list of permissions granted before the start, as
 * `pm grant` does), start.steps (comma list of click:ID_NAME, text:LABEL, back, wait:MS), start.wait (ms,
 * default 2000), start.out.
 */
public class StartApp {

    /**
     * Robolectric's native graphics (real pixels in the PNG) ship for Linux x86-64 and macOS only; on
     * other machines the legacy graphics draw the views without pixels (the view tree is still written).
     */
    @Test
    public void start() {
        String os = System.getProperty("os.name").toLowerCase();
        String arch = System.getProperty("os.arch");
        // JVMs report the x86-64 architecture as amd64 or x86_64, so both names are accepted.
        boolean nativeGraphics = os.contains("mac") || (os.contains("linux") && (arch.equals("amd64") || arch.equals("x86_64")));
        // The graphics mode is a class annotation, so the choice is made by running one of two
        // annotated classes in a nested JUnitCore rather than switching inside this test.
        Result result = JUnitCore.runClasses(nativeGraphics ? NativeGraphics.class : LegacyGraphics.class);
        for (Failure failure : result.getFailures()) {
            // The outer runner does not report the nested failures, so their traces are printed
            // before the assert fails.
            System.out.println(failure.getTrace());
        }
        assertTrue(result.wasSuccessful());
    }

    /**
     * Both runners share the same shape, 360 by 640 dp at xhdpi (twice the pixels, so 720 by
     * 1280), and the shadows RecordingRig.Codec and SpeechEngine; only the graphics mode differs.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RecordingRig.Codec.class, SpeechEngine.class})
    public static class NativeGraphics extends Driver {
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RecordingRig.Codec.class, SpeechEngine.class})
    public static class LegacyGraphics extends Driver {
    }

    /** The phone's speech engine: its service binds and each TextToSpeech hears onInit(SUCCESS). */
    @Implements(TextToSpeech.class)
    public static class SpeechEngine extends ShadowTextToSpeech {
        @Implementation
        @Override
        protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine,
                String packageName, boolean useFallback) {
            // Keeps the shadow's own setup, then posts onInit to the main looper instead of
            // calling it inline, so the listener runs after the constructor has returned and the
            // caller already holds its TextToSpeech.
            super.__constructor__(context, listener, engine, packageName, useFallback);
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
            }
        }

        @Implementation
        @Override
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            // Prints each utterance so spoken text shows in the run's output, then lets the shadow
            // record it and return its result.
            System.out.println("[start] speaks: " + text);
            return super.speak(text, queueMode, params, utteranceId);
        }
    }

    /**
     * Holds the single test both runners inherit; abstract and unannotated, so it runs only
     * through NativeGraphics or LegacyGraphics, which carry the Robolectric configuration.
     */
    public abstract static class Driver {
        @Test
        public void start() throws Exception {
            // Sends android.util.Log output to stdout so the app's logs appear in the run's
            // output.
            ShadowLog.stream = System.out;
            Application app = RuntimeEnvironment.getApplication();
            File out = new File(System.getProperty("start.out", "target/start"));
            out.mkdirs();
            // start.wait is the idle time after the start and after every step except wait:, 2000
            // ms by default.
            long wait = Long.parseLong(System.getProperty("start.wait", "2000"));
            // Like `pm grant` / `adb install -g`: the permissions the user would grant in the dialogs.
            String grant = System.getProperty("start.grant", "");
            // all grants every permission the manifest requests; otherwise each name in the comma
            // list is granted as given.
            if (!grant.isEmpty()) {
                String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions;
                Shadows.shadowOf(app).grantPermissions(grant.equals("all") ? asked : grant.split(","));
            }
            String pkg = app.getPackageName();
            // Shapes the device before providers and the activity start, so the camera, sensor and
            // storage numbers exist when the app first asks.
            device(app);
            // The host starts the manifest's content providers with the process (Robolectric does not).
            for (ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers) {
                // Each provider class named in the manifest is created with its ProviderInfo, so
                // its authority and attributes match the manifest.
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }

            // Stays null after a service or broadcast start; the steps then skip click, text and
            // back unless an activity was started meanwhile.
            Activity top = null;
            String service = System.getProperty("start.service");
            String broadcast = System.getProperty("start.broadcast");
            // start.service wins over start.broadcast, which wins over start.activity.
            if (service != null) {
                // The shadow only records this start; idle() later delivers it to the service.
                app.startForegroundService(intent(pkg, service));
            } else if (broadcast != null) {
                app.sendBroadcast(intent(pkg, broadcast));
            } else {
                String activity = System.getProperty("start.activity");
                // Without start.activity the manifest's launcher activity is started.
                Intent intent = activity != null ? intent(pkg, activity) : launcherIntent(app);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                controller.setup();
                // The first activity goes on TASK, and its SurfaceViews receive surfaces right
                // after setup, as the window system gives them once shown.
                TASK.push(controller);
                top = controller.get();
                showSurfaces(top.getWindow().getDecorView());
            }
            idle(wait);

            // An empty start.steps splits into one empty string that matches no branch, so it
            // costs only one start.wait idle.
            for (String step : System.getProperty("start.steps", "").split(",")) {
                // Settles finished and newly started activities before each step so the step acts
                // on whatever is now on top.
                top = topActivity(top);
                if (step.startsWith("click:") && top != null) {
                    // getIdentifier returns 0 when no id resource has that name.
                    int id = app.getResources().getIdentifier(step.substring(6), "id", pkg);
                    View view = top.findViewById(id);
                    System.out.println("[start] click " + step.substring(6) + (view == null ? ": no such view" : ""));
                    if (view != null) {
                        view.performClick();
                    }
                } else if (step.startsWith("text:") && top != null) {
                    // Text steps search the latest dialog while it is showing, otherwise the
                    // activity window; click steps search only the activity.
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                            : top.getWindow().getDecorView();
                    View view = findText(root, step.substring(5));
                    System.out.println("[start] press \"" + step.substring(5) + "\"" + (view == null ? ": not on screen" : ""));
                    // A null view makes press do nothing.
                    press(view);
                } else if (step.equals("back") && top != null) {
                    System.out.println("[start] back");
                    // ComponentActivity routes back through its OnBackPressedDispatcher so
                    // registered callbacks, such as fragment back stacks, get the press; other
                    // activities get onBackPressed directly.
                    if (top instanceof androidx.activity.ComponentActivity) {
                        ((androidx.activity.ComponentActivity) top).getOnBackPressedDispatcher().onBackPressed();
                    } else {
                        top.onBackPressed();
                    }
                } else if (step.startsWith("wait:")) {
                    // wait:MS idles that many ms and skips the usual wait, so it replaces
                    // start.wait rather than adding to it.
                    idle(Long.parseLong(step.substring(5)));
                    continue;
                }
                // Runs after every other step, unknown ones included.
                idle(wait);
            }

            // Picks up an activity started or finished by the last step before writing output.
            top = topActivity(top);
            // With no activity nothing is written, as after a plain service or broadcast start.
            if (top == null) {
                System.out.println("[start] no activity on screen");
                return;
            }
            System.out.println("[start] top activity: " + top.getClass().getName());
            View root = top.getWindow().getDecorView();
            try (PrintWriter writer = new PrintWriter(new File(out, "views.txt"))) {
                dump(writer, root, "");
            }
            // createBitmap throws on a zero width or height, so Math.max gives a root without size
            // a 1 by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                // PNG is lossless, so the quality argument 100 has no effect on it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("[start] wrote " + new File(out, "views.txt") + " and " + new File(out, "screen.png"));
        }

        /** The first view on screen that shows this text. */
        private static View findText(View view, String label) {
            // isShown checks the view and all its ancestors, so a hidden branch is skipped whole.
            if (!view.isShown()) {
                return null;
            }
            // Matches the whole text exactly, case included; partly equal text does not match.
            if (view instanceof android.widget.TextView && label.equals(((android.widget.TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                // Depth-first in child order, so the earliest matching child wins.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = findText(((ViewGroup) view).getChildAt(i), label);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** A finger on the view: the view itself or its nearest clickable parent takes it; a list takes its row. */
        private static void press(View view) {
            // Walks up from the matched view until a list row or a clickable view takes the press;
            // when neither appears, nothing happens.
            while (view != null) {
                // The row check comes before isClickable, so a clickable row still goes through
                // performItemClick, which calls the list's OnItemClickListener.
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (view.isClickable()) {
                    view.performClick();
                    return;
                }
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
        }

        private static Intent intent(String pkg, String name) {
            // Names that start with a dot or have no dot get the package in front; others are used
            // as given: for package p, .x.Y gives p.x.Y, Y gives p.Y and a.b.Y stays a.b.Y.
            String cls = name.startsWith(".") ? pkg + name : name.contains(".") ? name : pkg + "." + name;
            // The component's package is the app's even when the class name lies in another
            // package.
            Intent intent = new Intent().setComponent(new ComponentName(pkg, cls));
            String action = System.getProperty("start.action");
            if (action != null) {
                intent.setAction(action);
            }
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                // Pairs without '=' or with an empty key are skipped; a value may hold further '='
                // since only the first one splits.
                if (eq <= 0) {
                    continue;
                }
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                // true or false become booleans, an optional minus and digits an int
                // (Integer.parseInt throws NumberFormatException past int range), anything else a
                // string: n=7,flag=true,name=x gives int, boolean and string extras.
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
            return intent;
        }

        private static Intent launcherIntent(Application app) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            // With several launcher activities the first result is used.
            ActivityInfo info = found.get(0).activityInfo;
            // The intent keeps ACTION_MAIN and CATEGORY_LAUNCHER, as a launcher's intent does.
            return main.setComponent(new ComponentName(info.packageName, info.name));
        }

        /**
         * The task's activities, the top one first: one that starts pauses and stops the one below, one
         * that finishes is destroyed and the one below restarts and resumes, as the system does.
         */
        private static final java.util.Deque<ActivityController<? extends Activity>> TASK = new java.util.ArrayDeque<>();

        private static Activity topActivity(Activity current) {
            // Pops only while another activity lies below, so the last one on TASK is never popped
            // even while finishing.
            while (TASK.size() > 1 && TASK.peek().get().isFinishing()) {
                ActivityController<? extends Activity> finished = TASK.pop();
                // The finished activity pauses before the one below restarts and resumes, and is
                // stopped and destroyed only afterwards, the order Android uses when an activity
                // finishes.
                finished.pause();
                current = TASK.peek().restart().resume().get();
                showSurfaces(current.getWindow().getDecorView());
                finished.stop().destroy();
            }
            // Drains every activity start the app requested since the last call, in order.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null) {
                System.out.println("[start] started activity: " + next);
                // Starts without an explicit component or outside the app's package are only
                // logged, since no such activity exists here.
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(
                        RuntimeEnvironment.getApplication().getPackageName())) {
                    System.out.println("[start] (outside the app: not started here)");
                    next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    continue;
                }
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    ActivityController<? extends Activity> below = TASK.peek();
                    if (below != null) {
                        // The one below pauses before the new activity is set up and stops after
                        // it, as when Android starts an activity on top.
                        below.pause();
                    }
                    ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, next).setup();
                    if (below != null) {
                        below.stop();
                    }
                    TASK.push(started);
                    current = started.get();
                    showSurfaces(current.getWindow().getDecorView());
                } catch (Exception e) {
                    // A class that cannot be loaded or set up is logged and skipped so later steps
                    // still run.
                    System.out.println("[start] could not start " + next + ": " + e);
                }
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return current;
        }

        /** The window system creates the surfaces of the SurfaceViews on screen (the camera preview). */
        private static void showSurfaces(View view) {
            if (view instanceof SurfaceView) {
                // Each SurfaceView gets its own 1280 by 720 RGBA ImageReader surface holding up to
                // two images, so a camera preview has a real Surface to draw into.
                Surface surface = ImageReader.newInstance(1280, 720, PixelFormat.RGBA_8888, 2).getSurface();
                ShadowSurfaceView.FakeSurfaceHolder display = new ShadowSurfaceView.FakeSurfaceHolder() {
                    @Override
                    public Surface getSurface() {
                        return surface;
                    }
                };
                // Each callback the app registered on the shadow's holder hears surfaceCreated and
                // then surfaceChanged with the size, the order SurfaceHolder.Callback expects.
                for (SurfaceHolder.Callback callback : Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                    callback.surfaceCreated(display);
                    callback.surfaceChanged(display, PixelFormat.RGBA_8888, 1280, 720);
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    showSurfaces(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /** The phone: a back camera, an accelerometer and 8 GB free where the recordings go. */
        private static void device(Application app) {
            CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
            // A back-facing camera at FULL hardware level with 1920 by 1080 outputs in the two
            // formats labelled below.
            Shadows.shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
            Shadows.shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
            Shadows.shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x22 /* private */, new Size(1920, 1080))
                            .addOutputSize(0x21 /* JPEG */, new Size(1920, 1080)).build());
            // The camera is registered under id "0".
            Shadows.shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);
            Shadows.shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                    .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            // The path whose free space is set is the one the app's preferences give for
            // recordings, so StatFs on that folder sees the registered numbers.
            String records = ((com.quadelix.droiddashcam.app.App) app).getPreferences().getRecordDocument(true).uri.getPath();
            // 2 << 20 is 2,097,152 free and available blocks; at ShadowStatFs's 4096-byte block
            // size that is 8 GiB.
            ShadowStatFs.registerStats(records, 1 << 20, 2 << 20, 2 << 20);
        }

        /** Runs the main looper; the app's service starts reach their services, as the system does. */
        private static void idle(long millis) throws InterruptedException {
            Application app = RuntimeEnvironment.getApplication();
            // The check sits after the body, so at least one 100 ms round runs even when millis is
            // 0; 2000 ms gives about 20 rounds.
            long end = System.currentTimeMillis() + millis;
            do {
                // Each step of the clock takes as long in real time, as on a phone.
                long step = System.currentTimeMillis() + 100;
                // Each round advances the looper clock 100 ms, then starts the services requested
                // so far, then sleeps out the rest of the 100 ms of real time.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next;
                // Re-reads after each start, so services started by a service's onStartCommand are
                // handled in the same round.
                while ((next = Shadows.shadowOf(app).getNextStartedService()) != null) {
                    ResolveInfo info = app.getPackageManager().resolveService(next, 0);
                    // A start that no manifest service resolves is logged and dropped.
                    if (info == null) {
                        System.out.println("[start] no service takes " + next);
                        continue;
                    }
                    System.out.println("[start] service start: " + next);
                    try {
                        Class<? extends Service> cls = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
                        // One instance per class, created once through onCreate as the system
                        // keeps a running service; later starts go only to onStartCommand.
                        Service service = SERVICES.get(cls);
                        if (service == null) {
                            service = Robolectric.buildService(cls, next).create().get();
                            SERVICES.put(cls, service);
                        }
                        // Every start is delivered with flags 0 and startId 1.
                        service.onStartCommand(next, 0, 1);
                    } catch (ClassNotFoundException e) {
                        // A manifest service whose class cannot be loaded ends the run.
                        throw new IllegalStateException(e);
                    }
                }
                // Sleeps only what remains of the round, never a negative time.
                Thread.sleep(Math.max(0, step - System.currentTimeMillis()));
            } while (System.currentTimeMillis() < end);
        }

        /**
         * Services created by idle, kept across calls for the rest of the JVM, so a service class
         * is not created twice.
         */
        private static final java.util.Map<Class<?>, Service> SERVICES = new java.util.HashMap<>();

        private static void dump(PrintWriter writer, View view, String indent) {
            String id = "";
            if (view.getId() != View.NO_ID) {
                // getResourceEntryName throws for an id with no resource name, such as one from
                // View.generateViewId, and the number is printed instead.
                try {
                    id = " #" + view.getResources().getResourceEntryName(view.getId());
                } catch (Exception e) {
                    id = " #" + view.getId();
                }
            }
            String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
            // Visible views get no tag, others (gone) or (invisible); checked and disabled states
            // are appended.
            String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
            shown += (view instanceof android.widget.Checkable && ((android.widget.Checkable) view).isChecked() ? " (checked)" : "")
                    + (view.isEnabled() ? "" : " (disabled)");
            // Each line reads class, id, text, state and [left,top widthxheight], left and top
            // relative to the parent, e.g. TextView #title "Hi" [0,0 720x96].
            writer.println(indent + view.getClass().getSimpleName() + id + text + shown
                    + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Children indent two more spaces per level.
                    dump(writer, group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
