package app.recording;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.service.RecorderService;
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Set;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.camera.util.CameraSupport;
import app.camera.util.ClipItem;
import app.util2.FontLoadCallback;

/**
 * The device the recording tests run on: one back camera (1080p, 720p), 512 MiB free in the record
 * folder, all permissions granted, the process' content providers started; the service intents the
 * app sends are handed to one RecorderService as the system would. Use with
 * {@code @Config(shadows = {RecordingRig.Codec.class, RecordingRig.Recorder.class})}.
 */
public final class RecordingRig {
    public final App app = (App) RuntimeEnvironment.getApplication();
    public ServiceController<RecorderService> service;

    /** The encoder's persistent input surface (a native object on a device). */
    @Implements(MediaCodec.class)
    public static class Codec extends ShadowMediaCodec {
        @Implementation
        protected static Surface createPersistentInputSurface() throws Exception {
            java.lang.reflect.Constructor<?> ctor = Class.forName("android.media.MediaCodec$PersistentSurface").getDeclaredConstructor();
            ctor.setAccessible(true);
            return (Surface) ctor.newInstance();
        }
    }

    /** MediaRecorder that counts its starts, can fail them like a busy encoder, and forgets its audio on reset. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        public static int starts;
        public static int failingStarts;
        public boolean withAudio;

        @Implementation
        @Override
        protected void start() {
            starts++;
            if (failingStarts > 0) {
                failingStarts--;
                throw new IllegalStateException("start failed: -19");
            }
            super.start();
        }

        @Implementation
        @Override
        protected void setAudioSource(int source) {
            super.setAudioSource(source);
            withAudio = true;
        }

        @Implementation
        @Override
        protected void reset() {
            super.reset();
            withAudio = false;
        }
    }

    public RecordingRig() throws Exception {
        Recorder.starts = 0;
        Recorder.failingStarts = 0;
        newProcess();
        String pkg = app.getPackageName();
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        Shadows.shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        Shadows.shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x22 /* private */, new Size(1920, 1080)).addOutputSize(0x22, new Size(1280, 720))
                .addOutputSize(0x21 /* blob = JPEG */, new Size(1920, 1080)).build());
        Shadows.shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);
        Shadows.shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        setFreeSpace(512L << 20);
    }

    /**
     * What a fresh process starts with (the sandbox keeps statics from test to test): no session,
     * no screen shown, the camera facts CameraSupport keeps are read again.
     */
    public static void newProcess() throws Exception {
        RecordingController.active.set(false);
        RecordingController.recording.set(false);
        RecActivity.isVisible.set(false);
        RecActivity.isForeground.set(false);
        RecActivity.sessionStarted = false;
        PrefsActivity.settingsVisible = false;
        App.inForeground = false;
        App.isForeground = false;
        for (Field field : CameraSupport.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof Set) {
                ((Set<?>) value).clear();
            } else if (!Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
                field.set(null, null);
            }
        }
    }

    public File recordFolder() {
        return new File(app.getPreferences().getRecordDocument(true).uri.getPath());
    }

    public void setFreeSpace(long bytes) {
        ShadowStatFs.registerStats(recordFolder(), 1 << 20, (int) (bytes / 4096), (int) (bytes / 4096));
    }

    public RecordingController controller() {
        return app.recorderStore;
    }

    public Recorder recorder() {
        return Shadow.extract(controller().getRecorder());
    }

    /** The file being recorded now. */
    public File currentFile() {
        ClipItem clip = controller().currentOutput.get();
        return clip == null ? null : new File(clip.uri.getPath());
    }

    /** Hands the service intents the app has sent to the service, as the system does. */
    public void deliverServiceIntents() {
        idle(50);
        Intent next;
        while ((next = Shadows.shadowOf(app).getNextStartedService()) != null) {
            assertNotNull("no service of the app takes " + next, app.getPackageManager().resolveService(next, 0));
            if (service != null && Shadows.shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy(); // the system ends a service that stopped itself
                service = null;
            }
            if (service == null) {
                service = Robolectric.buildService(RecorderService.class, next).create();
            }
            service.withIntent(next).startCommand(0, 1);
            idle(50);
        }
    }

    /** Runs the main looper (real time passes for the camera threads and the timer) until the condition holds. */
    public void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            idle(20);
            sleep(20);
        }
        idle(20);
    }

    public void awaitRecording(boolean recording) {
        await(recording ? "recording" : "stopped", () -> RecordingState.isActive(true) == recording);
        // The start and the stop run under the camera lock: once it is free they are done.
        if (controller() != null) {
            synchronized (controller().cameraController.lock) {
                idle(20);
            }
        }
        idle(20);
    }

    /** Lets real time pass while the main looper runs. */
    public void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(20);
            sleep(20);
        }
    }

    public static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Ends the session and frees the camera, so the next test starts on an idle recorder. */
    public void close() {
        if (controller() != null) {
            controller().stopRecorder(true, true, false, true);
        }
        FontLoadCallback.releaseControllers(app, false);
        RecordingController.active.set(false);
        RecordingController.recording.set(false);
        idle(50);
    }
}
