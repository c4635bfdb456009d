/*
 * Drives the floating control bar through ActivityFloatingWindow under Robolectric and checks what
 * it shows, what its buttons start and how it moves. Each test opens the bar with open(), which
 * grants the overlay permission, builds the activity and returns the window the application keeps
 * in overlayStore. The tests then feed MediaRepository live data, click the bar's views or send it
 * touches. They read the started intents, toasts, layout params and preferences that result. setUp
 * clears the static flags the bar consults, and tearDown hides the window so the next test finds
 * none attached.
 */
package com.quadelix.droiddashcam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.service.RecorderService;
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.overlay.FloatingWindow;
import app.util2.FontLoadCallback;
import app.media.MediaRepository;

/** F1: the floating control bar, opened through ActivityFloatingWindow as the widget/shortcut does. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    /**
     * The running application, cast to App so the tests can read overlayStore and
     * getMediaRepository().
     */
    App app;
    /**
     * Shadow of the application; getNextStartedActivity and getNextStartedService read its queues
     * of started intents and remove each intent they return.
     */
    ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        shadowApp = Shadows.shadowOf(app);
        // These flags are static, so without this reset a value set in one test would still hold
        // in the next.
        RecActivity.isVisible.set(false);
        VideosActivity.isInForeground = false;
    }

    @After
    public void tearDown() {
        // Leaves no window attached for the next test.
        FontLoadCallback.hideOverlay(app);
    }

    /**
     * Advances the main looper by 100 ms of virtual time and runs every task due in that span,
     * such as posted view work or LiveData dispatch.
     */
    void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Shows the bar the way the widget or shortcut does and returns the application's window,
     * which is null if the activity created none.
     */
    FloatingWindow open() {
        // Must be set before the activity is built, because the permission check happens during
        // its setup.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(ActivityFloatingWindow.class).setup();
        // Lets the work the activity posts run, so overlayStore is set before it is read.
        idle();
        return app.overlayStore;
    }

    @Test
    public void withoutOverlayPermissionOpensThePermissionPage() {
        // Without the permission the activity sends the user to the overlay settings for this
        // package instead of showing the bar.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityFloatingWindow activity = Robolectric.buildActivity(ActivityFloatingWindow.class).setup().get();
        Intent page = shadowApp.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
        // The settings page is scoped to the app through a package URI: "package:" followed by the
        // package name.
        assertEquals("package:" + app.getPackageName(), page.getDataString());
        assertTrue(activity.isFinishing());
        // No window was created, so the application keeps none.
        assertNull(app.overlayStore);
    }

    @Test
    public void showsTheChosenButtonsThenOpensTheMainScreen() {
        // Only some buttons chosen: the others are hidden, the speed line is not fed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("prefOverlayButtons",
                new HashSet<>(Arrays.asList(app.getString(R.string.floating_button_gallery),
                        app.getString(R.string.floating_button_timer)))).apply();
        FloatingWindow window = open();
        // A window token exists only while the root view is attached to the window manager.
        assertNotNull(window.rootView.getWindowToken());
        assertNull("the first start only shows the window", shadowApp.getNextStartedActivity());
        assertEquals(View.VISIBLE, window.binding.galleryButton.getVisibility());
        assertEquals(View.VISIBLE, window.binding.shutterButton.getVisibility());
        assertEquals(View.GONE, window.binding.menuButton.getVisibility());
        assertEquals(View.GONE, window.binding.scrollControls.getRoot().getVisibility());
        // The speed line was not chosen, so nothing observes the location LiveData.
        assertFalse(app.getMediaRepository().location.hasObservers());

        // With the window already shown, the next start opens the main screen.
        Robolectric.buildActivity(ActivityFloatingWindow.class).setup();
        // This second start opens RecActivity as a launcher intent rather than showing another
        // bar.
        Intent main = shadowApp.getNextStartedActivity();
        assertEquals(RecActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void buttonsAndLiveState() {
        // No button preference is written here, so the bar uses its default choice, and the speed
        // line is fed below.
        FloatingWindow window = open();
        MediaRepository repository = app.getMediaRepository();

        // Live state: recording flag tints the record button, lock flag the lock button, speed line.
        repository.recordingState.setValue(true);
        // An equal PorterDuffColorFilter means the zoomInButton image is multiplied by the
        // rec_active colour while recording is on.
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.rec_active), PorterDuff.Mode.MULTIPLY),
                window.binding.zoomInButton.getColorFilter());
        repository.lockedState.setValue(true);
        assertEquals(app.getColor(R.color.rec_accent),
                window.binding.shutterButton.getImageTintList().getDefaultColor());
        Location location = new Location("gps");
        // Location speed is in metres per second: 10 m/s times 3.6 is 36 km/h, the text expected
        // on the speed line.
        location.setSpeed(10f);
        repository.location.setValue(location);
        assertEquals("36", window.binding.scrollControls.speedView.getText().toString());
        // Recording is set back to false, so the record click below is made from the stopped
        // state.
        repository.recordingState.setValue(false);

        window.binding.galleryButton.performClick();
        // Each getNextStartedActivity call removes that intent from the queue, so each assertion
        // sees only the intent the click just before it started.
        assertEquals(VideosActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        window.binding.menuButton.performClick();
        assertEquals(RecActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        // Photo with no camera running: the "not ready" message.
        window.binding.zoomOutButton.performClick();
        assertEquals(app.getString(R.string.photo_not_ready), ShadowToast.getTextOfLatestToast());
        // Record: the recorder service gets the start command.
        window.binding.zoomInButton.performClick();
        // The start command reaches the service through posted work, so the looper is idled before
        // the service queue is read.
        idle();
        Intent start = shadowApp.getNextStartedService();
        assertEquals(RecorderService.class.getName(), start.getComponent().getClassName());

        // Close: the window goes, the app forgets it and shows its notification icon.
        List<Intent> local = new ArrayList<>();
        // The receiver is registered before the close click so it can catch the local broadcast
        // sent on the RecorderService.serviceTarget action.
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                local.add(intent);
            }
        }, new android.content.IntentFilter(RecorderService.serviceTarget));
        window.binding.torchButton.performClick();
        idle();
        assertNull(window.rootView.getWindowToken());
        assertNull(app.overlayStore);
        // The close sends exactly one broadcast with that action.
        assertEquals(1, local.size());
    }

    @Test
    public void dragMovesAndSavesThenConfigurationChangeRepositions() {
        FloatingWindow window = open();
        // The starting position, whatever the saved or default placement gave.
        int x = window.getLayoutParams().x;
        int y = window.getLayoutParams().y;
        // A tap (under 5 px) leaves the window where it is.
        touch(window, MotionEvent.ACTION_DOWN, 1000, 1000);
        // The tap's farthest point is 3 px right and 2 px down from the press, inside the 5 px
        // threshold, so no move is applied.
        touch(window, MotionEvent.ACTION_MOVE, 1002, 1001);
        touch(window, MotionEvent.ACTION_MOVE, 1003, 1002);
        touch(window, MotionEvent.ACTION_UP, 1003, 1002);
        assertEquals(x, window.getLayoutParams().x);
        // A drag moves it by each step past the threshold and saves the position (portrait keys).
        touch(window, MotionEvent.ACTION_DOWN, 1000, 1000);
        // This move is 10 px each way, past the threshold, and only starts the drag: the window
        // then moves by the later step from (1010, 1010) to (1040, 1030), which is 30 px across
        // and 20 px down.
        touch(window, MotionEvent.ACTION_MOVE, 1010, 1010);
        touch(window, MotionEvent.ACTION_MOVE, 1040, 1030);
        touch(window, MotionEvent.ACTION_UP, 1040, 1030);
        assertEquals(x + 30, window.getLayoutParams().x);
        assertEquals(y + 20, window.getLayoutParams().y);
        // The position is saved under the portrait keys, as the configuration stays portrait until
        // the qualifiers change below.
        assertEquals(x + 30, PreferenceManager.getDefaultSharedPreferences(app).getInt("prefFloatWindowX", -1));
        assertEquals(y + 20, PreferenceManager.getDefaultSharedPreferences(app).getInt("prefFloatWindowY", -1));

        // Turned to landscape: the window takes the landscape position.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("prefFloatWindowLandX", 77).putInt("prefFloatWindowLandY", -55).apply();
        // Switches the Robolectric configuration to landscape; the broadcast that follows is what
        // tells the window to reposition.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, app.getResources().getConfiguration().orientation);
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle();
        // The window takes the landscape values written above instead of keeping its dragged
        // portrait position.
        assertEquals(77, window.getLayoutParams().x);
        assertEquals(-55, window.getLayoutParams().y);
    }

    /**
     * Sends one single-pointer touch with the given action and coordinates to the bar's root view,
     * where its drag handling sees it; the event is recycled once dispatched.
     */
    void touch(FloatingWindow window, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        window.rootView.dispatchTouchEvent(event);
        event.recycle();
    }
}
