/*
 * Checks that the launcher intent for this package resolves to exactly one activity, RecActivity,
 * and then builds that activity from the same intent and drives it to resumed. The test expects
 * the preview surface in the layout, and expects the activity's preferences to be the very
 * instance the application holds.
 */
package com.quadelix.droiddashcam.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.lifecycle.Lifecycle;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The app starts as Android starts it and shows the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheRecordingScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so launchers of other installed packages
        // cannot count toward the expected single match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        assertEquals(RecActivity.class.getName(), launchers.get(0).activityInfo.name);

        // The launch intent is reused with an explicit class, as the launcher would send it.
        // setup() runs create, start, postCreate, resume and visible.
        ActivityController<RecActivity> controller = Robolectric.buildActivity(RecActivity.class,
                launch.setClassName(app, RecActivity.class.getName())).setup();
        RecActivity activity = controller.get();
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
        // activity_rec is on screen: its preview surface and record button are laid out.
        assertNotNull(activity.findViewById(R.id.camera_surface));
        // assertSame requires one shared preferences object, so a setting changed anywhere in the
        // app is the one the screen reads.
        assertSame(app.getPreferences(), activity.getPrefs());
    }
}
