/*
 * Runs RecActivity with Robolectric's cameras and a fed preview surface and checks that its
 * controls reach the camera. On the legacy API it covers zoom, torch, the day/night settings,
 * camera choice and photos, and on camera2 it covers zoom and torch in the capture request. It
 * also covers the automatic start of recording on the first preview. Four shadows supply what
 * Robolectric lacks: an encoder input surface, a camera whose shot is a real JPEG, a record of
 * text drawn on canvases and, for one test only, a record of the bitmap last compressed. Each test
 * calls start() from RecScreenBase, then showPreview(), which hands the SurfaceView's callbacks a
 * usable surface and waits until the session reports previewing.
 */
package com.quadelix.droiddashcam.ui.rec;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaCodec;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.quadelix.droiddashcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.camera.Camera2Controller;
import app.camera.util.CameraSupport;
import app.camera.util.StorageUtils;
import app.recording.RecordingState;

/**
 * Camera controls and photos from the main screen, with the camera preview running (legacy
 * camera), and the recording that starts on the first preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {CameraControlsTest.ShadowCodecSurface.class, CameraControlsTest.ShadowPhotoCamera.class,
        CameraControlsTest.ShadowDrawnText.class})
public class CameraControlsTest extends RecScreenBase {

    /**
     * Legacy graphics (the native graphics runtime is missing on Linux Arm) keep no pixels: the
     * bitmap the app compresses is seen through its description (size and matrix of each step).
     */
    @Implements(Bitmap.class)
    public static class ShadowSavedBitmap extends ShadowLegacyBitmap {
        /**
         * Static, so it holds the last compression made by any code while this shadow is active;
         * the rotation test reads it right after its save.
         */
        static String lastCompressed;

        @Override
        @Implementation
        protected boolean compress(Bitmap.CompressFormat format, int quality, OutputStream stream) {
            // The legacy description lists the size and each matrix step used when the bitmap was
            // made, which is how the rotation is checked without pixels.
            lastCompressed = getDescription();
            return super.compress(format, quality, stream);
        }
    }

    /** The text drawn onto bitmaps (the photo stamp). */
    @Implements(Canvas.class)
    public static class ShadowDrawnText extends ShadowLegacyCanvas {
        /**
         * Static and shared by all tests; the photo test clears it before it starts.
         */
        static final List<String> drawn = new ArrayList<>();

        @Override
        @Implementation
        protected void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            // Records only the count characters starting at index, the part actually drawn.
            drawn.add(new String(text, index, count));
            super.drawText(text, index, count, x, y, paint);
        }

        @Override
        @Implementation
        protected void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            // start and end form a half-open range, so subSequence gives exactly the drawn text.
            drawn.add(text.subSequence(start, end).toString());
            super.drawText(text, start, end, x, y, paint);
        }

        @Implementation
        protected void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
                float x, float y, boolean isRtl, Paint paint) {
            // The text-run variants only record the text.
            drawn.add(new String(text, index, count));
        }

        @Implementation
        protected void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                float x, float y, boolean isRtl, Paint paint) {
            drawn.add(text.subSequence(start, end).toString());
        }
    }

    /** The encoder's persistent input surface, as a device gives it (Robolectric's native gives none). */
    @Implements(MediaCodec.class)
    public static class ShadowCodecSurface extends ShadowMediaCodec {
        @Implementation
        protected static Surface createPersistentInputSurface() throws Exception {
            // Builds the private nested class through its no-argument constructor by reflection;
            // asSubclass fails at once if that class is not a Surface.
            return ReflectionHelpers.callConstructor(
                    Class.forName("android.media.MediaCodec$PersistentSurface").asSubclass(Surface.class));
        }
    }

    /** A camera whose shot is a real JPEG (Robolectric's gives an empty one). */
    @Implements(Camera.class)
    public static class ShadowPhotoCamera extends ShadowCamera {
        /**
         * The Camera instance this shadow belongs to, handed to the picture callback as a real
         * camera would hand it.
         */
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is called, at once and on the calling thread; the shutter and
            // raw callbacks are never invoked.
            jpeg.onPictureTaken(jpeg(640, 480), camera);
        }
    }

    /** A black picture with a white square in its top left corner. */
    static byte[] jpeg(int width, int height) {
        // ARGB_8888 gives a full-colour bitmap, and the 40 by 40 square at (0, 0) sets the
        // top-left corner apart from the rest.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                picture.setPixel(x, y, Color.WHITE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed at quality 95 into memory; these bytes are what takePicture hands to the app.
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** The window gives the preview its surface, as SurfaceView does on a device. */
    void showPreview() {
        // The fake holder is where the activity's surface callbacks were registered when the view
        // was set up.
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) rec.findViewById(R.id.camera_surface)).getFakeSurfaceHolder();
        // (an image reader's: the one surface with a native buffer queue in this graphics mode)
        Surface surface = ImageReader.newInstance(1280, 720, PixelFormat.RGBA_8888, 2).getSurface();
        // A second holder that differs only in getSurface returning the image reader's surface, so
        // the app receives a surface it can draw to.
        ShadowSurfaceView.FakeSurfaceHolder display = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // Each registered callback gets the created and then the changed event, in that order as
        // on a device, with the size 1280 by 720.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(display);
            callback.surfaceChanged(display, 1, 1280, 720);
        }
        waitForPreview();
    }

    void waitForPreview() {
        // At most 40 rounds of 200 ms, which is 8 s of looper time plus the short real sleeps in
        // idle, stopping early once the session reports previewing.
        for (int i = 0; i < 40 && !rec.sessionManager.isPreviewing.get(); i++) {
            idle(200);
        }
        assertTrue("preview runs", rec.sessionManager.isPreviewing.get());
        // A further 500 ms lets the work queued after the preview start settle before the test
        // acts.
        idle(500);
    }

    /** The running camera's parameters, with what a phone's camera offers. */
    Camera.Parameters parameters() {
        // The cast holds only for a legacy session, and this helper is called only by tests that
        // keep Robolectric's legacy cameras.
        Camera.Parameters parameters = ((Camera) rec.sessionManager.cameraDevice).getParameters();
        // Robolectric's parameters report no zoom, so zoom support and a maximum step of 30 are
        // set here.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        Shadows.shadowOf(parameters).setSupportedFlashModes("off", "torch");
        Shadows.shadowOf(parameters).setSupportedFocusModes("auto", "infinity", "continuous-video");
        // A null flash mode becomes "off", so the torch test's last check compares against a known
        // value.
        if (parameters.getFlashMode() == null) {
            parameters.setFlashMode("off");
        }
        return parameters;
    }

    @Test
    public void zoomReachesTheCamera() {
        start();
        showPreview();
        Camera.Parameters parameters = parameters();
        // Spreads two fingers from 100 px to 350 px apart; the app stores the resulting zoom in
        // prefZoom as tenths, hence the division by 10.
        pinch(100, 350);
        // Zoom 1..4 (the camera's range) on the camera's zoom steps 0..30.
        float zoom = PreferenceManager.getDefaultSharedPreferences(app).getInt("prefZoom", -1) / 10f;
        assertTrue(zoom > 1.2f);
        idle(300);
        // The zoom range 1..4 is spread over steps 0..30, 10 steps per unit of zoom: a zoom of 2.5
        // gives (2.5 - 1) * 30 / 3 = 15.
        assertEquals((int) ((zoom - 1) * 30 / 3), parameters.getZoom());
        // The zoom button brings the zoom back to 1, which is step 0.
        click(R.id.rec_zoom_button);
        idle(300);
        assertEquals(0, parameters.getZoom());
    }

    @Test
    public void torchButtonSwitchesTheTorch() {
        start();
        showPreview();
        Camera.Parameters parameters = parameters();
        ImageView torch = rec.findViewById(R.id.rec_torch_button);
        click(R.id.rec_torch_button);
        idle(300);
        // The torch uses the "torch" flash mode that parameters() declared supported.
        assertEquals("torch", parameters.getFlashMode());
        // recordingFlag reads true once the torch is on.
        assertEquals(Boolean.TRUE, rec.sessionManager.recordingFlag.getValue());
        // The button's image is now ic_flash_on, identified through the resource it was created
        // from.
        assertEquals(R.drawable.ic_flash_on, Shadows.shadowOf(torch.getDrawable()).getCreatedFromResId());
        click(R.id.rec_torch_button);
        idle(300);
        assertEquals("off", parameters.getFlashMode());
    }

    @Test
    public void dayNightButtonAppliesTheNightSettings() {
        // commit, not apply, so the values are written before the activity reads them during
        // start.
        edit().putInt("prefVideoExposureNight", 2).putString("prefVideoControlSceneModeNight", "5")
                .putString("prefVideoFocusNight", "0").commit();
        start();
        showPreview();
        Camera.Parameters parameters = parameters();
        click(R.id.rec_day_night_button);
        idle(500);
        // One click gives day/night mode 1 and publishes the night state.
        assertEquals(1, prefs().getDayNightMode());
        assertEquals(Boolean.TRUE, rec.sessionManager.nightModeState.getValue());
        // The stored night exposure of 2 is applied unchanged, while the stored codes "5" and "0"
        // come out as the scene mode "night" and the focus mode "infinity".
        assertEquals(2, parameters.getExposureCompensation());
        assertEquals("night", parameters.getSceneMode());
        assertEquals("infinity", parameters.getFocusMode());
    }

    // Valid only once the session is a Camera2Controller; the camera2 test checks that before
    // calling this.
    private CaptureRequest.Builder request() {
        return ((Camera2Controller) rec.sessionManager).requestBuilder;
    }

    @Test
    public void camera2ZoomAndTorchReachTheCaptureRequest() throws Exception {
        // A camera2 device (FULL level): Camera2Controller, the preview from DispatchTask kind 3.
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // With camera "1" removed, only camera "0" is left, and the FULL level and the flash set
        // below make the activity use Camera2Controller for it.
        Shadows.shadowOf(manager).removeCamera("1");
        CameraCharacteristics c = manager.getCameraCharacteristics("0");
        Shadows.shadowOf(c).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        Shadows.shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        start();
        showPreview();
        assertTrue(rec.sessionManager instanceof Camera2Controller);
        pinch(100, 350);
        idle(500);
        float zoom = prefs().getZoom();
        assertTrue(zoom > 1.2f);
        // The request is built on camera threads, so the test waits for the key to appear before
        // comparing it.
        waitFor(() -> request().get(CaptureRequest.CONTROL_ZOOM_RATIO) != null);
        // On camera2 the zoom goes into the request as a ratio, equal to the stored zoom within
        // 0.001, with no step conversion.
        assertEquals(zoom, request().get(CaptureRequest.CONTROL_ZOOM_RATIO), 0.001f);
        click(R.id.rec_torch_button);
        idle(500);
        waitFor(() -> request().get(CaptureRequest.FLASH_MODE) != null);
        // FLASH_MODE_TORCH in the request is the camera2 form of the torch.
        assertEquals(Integer.valueOf(CaptureRequest.FLASH_MODE_TORCH), request().get(CaptureRequest.FLASH_MODE));
        assertEquals(Boolean.TRUE, rec.sessionManager.recordingFlag.getValue());
    }

    @Test
    public void chosenCameraIsOpened() {
        start();
        showPreview();
        // The back camera, id 0, is opened first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(R.id.rec_switch_camera_button);
        // The switch button opens a list dialog of cameras; the loop below finds the row whose
        // label is the front camera's, with "1" as its id.
        ListView cameras = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String front = app.getString(R.string.camera_choice_front, "1");
        int row = 0;
        while (!front.equals(cameras.getItemAtPosition(row).toString())) {
            row++;
        }
        Shadows.shadowOf(cameras).performItemClick(row);
        // Choosing a camera restarts the preview, so the test waits for it again before checking
        // the id.
        idle(1000);
        waitForPreview();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void photoButtonSavesAStampedJpegInThePhotoFolder() throws Exception {
        // Cleared first, as the list is static and would still hold text drawn in earlier tests.
        ShadowDrawnText.drawn.clear();
        // The photo button shows for ad-free users.
        BillingStandIn.setPurchase(new Purchase(
                "{\"productIds\":[\"donate_5\"],\"purchaseToken\":\"t5\",\"purchaseState\":1}", ""));
        // The purchase set above has state 1, a completed purchase, so the activity starts with
        // the photo button shown.
        start();
        showPreview();
        click(R.id.rec_photo_button);
        // Photos go into a "Photos" folder inside the first recording directory.
        File photos = new File(StorageUtils.getRecordingDirs(app, false).get(0), "Photos");
        File[] saved = null;
        // The file shows while it is written: the photo job ends once it is saved.
        for (int i = 0; i < 30 && (saved == null || saved.length == 0 || rec.pendingLocationJob != null); i++) {
            // Up to 30 rounds of 200 ms; the loop continues while no .jpg is listed or the photo
            // job is still set.
            idle(200);
            saved = photos.listFiles((dir, name) -> name.endsWith(".jpg"));
        }
        assertNotNull(saved);
        assertEquals(1, saved.length);
        // Name pattern: a four-digit year, then month, day, hour, minute and second in two digits
        // each, then three-digit milliseconds, joined by underscores.
        assertTrue(saved[0].getName().matches("\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{3}\\.jpg"));
        // Decoded from disk, so the size checks read the saved file itself.
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        // Legacy camera, landscape video: as taken.
        assertEquals(640, photo.getWidth());
        assertEquals(480, photo.getHeight());
        // The stamp (date and time) was drawn onto the photo before it was saved.
        assertTrue("stamped: " + ShadowDrawnText.drawn,
                ShadowDrawnText.drawn.stream().anyMatch(t -> t.matches("(?s).*\\d{1,2}:\\d{2}.*")));
        assertNull("the photo job ended", rec.pendingLocationJob);
    }

    // Adds ShadowSavedBitmap for this test only, so the save below fills lastCompressed.
    @Test
    @Config(shadows = ShadowSavedBitmap.class)
    public void photoOfABackCameraTurnedBy270DegreesIsOnlyRotated() {
        // A camera2 device: back camera with its sensor at 270 degrees, portrait video.
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(c).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        Shadows.shadowOf(c).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        Shadows.shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Both default cameras are removed and the new one is added under id "0", so that id names
        // the 270-degree back camera.
        Shadows.shadowOf(manager).removeCamera("0");
        Shadows.shadowOf(manager).removeCamera("1");
        Shadows.shadowOf(manager).addCamera("0", c);
        // The cached legacy flag, sensor orientations and facings would otherwise still answer for
        // the cameras removed above.
        CameraSupport.INSTANCE.setLegacyDeviceCache(null);
        CameraSupport.INSTANCE.getSensorOrientationCache().clear();
        CameraSupport.INSTANCE.getFrontFacingCache().clear();
        // The picture orientation computed for this camera is 270 degrees, the same as its sensor.
        assertEquals(270, CameraSupport.INSTANCE.computePictureOrientation(1, app, "0", true));

        File folder = new File(StorageUtils.getRecordingDirs(app, false).get(0), "Photos");
        // The folder must exist before it is wrapped as a document file.
        folder.mkdirs();
        // saveJpegPhoto is called directly, without the activity, with camera "0" and the same
        // argument 1 used for the orientation above.
        StorageUtils.sharedInstance.saveJpegPhoto(app, jpeg(640, 480), "0", 1,
                StorageUtils.documentFileFromUri(app, Uri.fromFile(folder), null), null, null);
        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        // The file is already listed when the call returns; a turn of 270 degrees shows as -90,
        // the same turn, and the empty post list means no mirroring step was added.
        assertEquals(1, saved.length);
        // Turned by 270 degrees, not mirrored.
        assertTrue(ShadowSavedBitmap.lastCompressed, ShadowSavedBitmap.lastCompressed.contains("set={rotate=-90.0}, post=[]"));
    }

    // Sleeps in real time, not looper time; an interruption is rethrown unchecked so the tests
    // need not declare it.
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- the recording that starts on the first preview

    @Test
    public void startExtraStartsTheRecordingOnTheFirstPreviewOnly() {
        // The launcher intent with EXTRA_START_RECORDING set to true.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra(RecActivity.EXTRA_START_RECORDING, true);
        start(intent);
        showPreview();
        // Polls until recording begins after the first preview.
        waitFor(() -> RecordingState.isActive(false));
        assertTrue(RecordingState.isActive(false));
        // The activity removes the extra from its intent, so a later preview cannot read it again.
        assertFalse("the extra is used up", rec.getIntent().hasExtra(RecActivity.EXTRA_START_RECORDING));
        // Stopped by the user; a later preview (camera restarted) does not start it again.
        sleep(1600); // a stop right after the start is refused
        // Clicking the controls view stops the recording.
        click(R.id.controls_view);
        idle(1000);
        assertFalse(RecordingState.isActive(false));
        // Clicking the status text restarts the camera, so a new preview comes; the waits below
        // let it come up.
        click(R.id.rec_status_text);
        idle(1000);
        waitForPreview();
        idle(1000);
        // Even after the new preview the recording stays off, as the extra was used up and no
        // preference asks for a start.
        assertFalse(RecordingState.isActive(false));
    }

    @Test
    public void autoStartPreferenceStartsTheRecording() {
        // commit, so the preference is written before the activity starts.
        edit().putBoolean("prefAutoStartOnLaunch", true).commit();
        start();
        showPreview();
        waitFor(() -> RecordingState.isActive(false));
        assertTrue(RecordingState.isActive(false));
    }

    @Test
    public void noStartWithoutPreferenceOrExtra() {
        start();
        showPreview();
        // Two seconds of looper time give any automatic start time to happen before the check.
        idle(2000);
        assertFalse(RecordingState.isActive(false));
    }
}
