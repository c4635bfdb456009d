/*
 * Drives the videos screen end to end under Robolectric. Each test first builds a fake primary
 * shared storage holding a record folder with clips, a photo, a text file and two subfolders. It
 * then launches VideosActivity through an intent and acts on it with taps, menu items, touch drags
 * and dialog buttons. Checks read the adapter's current list, the rows found by adapter position,
 * the files on disk, the started intents and the toasts. Listing, metadata and thumbnails arrive
 * asynchronously, so checks after an action go through waitUntil, which alternates main-looper
 * idling with real sleeps until a condition holds.
 */
package com.quadelix.droiddashcam.ui.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.util.ClipItem;
import app.databinding.recording.ClipItemBinding;
import app.videos.ui.VideoActionDialog;
import app.recording.RecordingController;
import app.util2.FontLoadCallback;
import kotlinx.coroutines.Dispatchers;
import videos.ui.ClipViewModel;
import videos.ui.ItemViewModel;

/**
 * The videos screen, started as Android starts it, on a record folder made here:
 * list, browse/sort/refresh, select/swipe/delete, the file dialog, and the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class VideosScreenTest {
    private static final String OLD_CLIP = "2024-04-30 19h 00m 00s.mp4";
    private static final String PHOTO = "2024-04-30 19h 05m 00s.jpg";
    private static final String CLIP_A = "2024-05-01 08h 00m 00s.mp4";
    private static final String CLIP_B = "2024-05-01 08h 03m 00s.mp4";
    private static final String GPX_B = "2024-05-01 08h 03m 00s.gpx";
    /**
     * The title the dialogs show for CLIP_B: the "08h 03m 00s" of the file name is shown as
     * "08:03:00", as the assertion in listsTheRecordFolder also expects for OLD_CLIP.
     */
    private static final String CLIP_B_TITLE = "2024-05-01 08:03:00.mp4";

    private App app;
    private File root;
    private ActivityController<VideosActivity> screen;

    @Before
    public void recordFolder() throws Exception {
        // Cast to App to reach its preferences, media repository and overlay store.
        app = (App) RuntimeEnvironment.getApplication();
        // A process has one Application; Robolectric makes one per test, so the view-model
        // factory's process-wide instance (holding the previous one) is dropped.
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // The field is static, so the receiver passed to set is null.
        factory.set(null, null);
        // A phone's shared storage, where the app's media dir (the default record folder) lives.
        File shared = ShadowEnvironment.addExternalDir(RuntimeEnvironment.getTempDirectory().create("storage").resolve("emulated/0").toString());
        // Registers the directory as the primary, emulated, mounted volume, so the storage manager
        // reports it for paths under it.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("emulated;0", shared,
                "Internal shared storage", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        // Runs after the volume is registered, because the default record folder is resolved
        // inside that shared storage.
        root = new File(app.getPreferences().getRecordDocument(true).uri.getPath());
        // 3000 zero bytes; the info line later shows "2.9", since 3000 / 1024 is about 2.93.
        write(new File(root, OLD_CLIP), 3000);
        try (FileOutputStream out = new FileOutputStream(new File(root, PHOTO))) {
            // A real encoded JPEG, so the thumbnail loader has something it can decode.
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Never appears in the expected lists, so the listing leaves out this kind of file.
        write(new File(root, "notes.txt"), 10);
        write(new File(root, "Temporary/" + CLIP_A), 4000);
        write(new File(root, "Temporary/" + CLIP_B), 4000);
        // The track beside CLIP_B; it is not listed in Temporary, but it moves with the clip when
        // the clip is locked.
        write(new File(root, "Temporary/" + GPX_B), 100);
        // Empty on purpose: it is the lock destination, and it must survive the folder deletion
        // test.
        new File(root, "Locked").mkdirs();
    }

    /** The record folder's subfolders and clips, with title, names, metadata line and thumbnail. */
    @Test
    public void listsTheRecordFolder() {
        // Gives OLD_CLIP a 65000 ms duration, which the info line renders as "00:01:05".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(new File(root, OLD_CLIP))),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        VideosActivity activity = start();
        // Folders come first, then files in descending name order: PHOTO (19h 05m) sorts above
        // OLD_CLIP (19h 00m).
        assertEquals(List.of("Temporary", "Locked", PHOTO, OLD_CLIP), names(activity));
        String title = ((TextView) activity.findViewById(R.id.videos_title)).getText().toString();
        assertTrue(title, title.startsWith("Phone storage") && title.endsWith("/Android/media/" + app.getPackageName()));

        View clip = row(activity, OLD_CLIP);
        assertEquals("2024-04-30 19:00:00.mp4", text(clip, R.id.file_name));
        // The info line is filled in after the row binds, so the test waits for text before
        // reading it.
        waitUntil(() -> text(clip, R.id.file_info).length() > 0);
        assertTrue(text(clip, R.id.file_info), text(clip, R.id.file_info).startsWith("00:01:05, 2.9"));
        View folder = row(activity, "Temporary");
        waitUntil(() -> text(folder, R.id.folder_info).length() > 0);
        // Temporary holds two clips and one track, and its info starts with "2 ".
        assertTrue(text(folder, R.id.folder_info), text(folder, R.id.folder_info).startsWith("2 "));
        ImageView thumbnail = row(activity, PHOTO).findViewById(R.id.file_thumbnail);
        waitUntil(() -> thumbnail.getDrawable() != null);
    }

    /** A folder opens on a tap, back goes up and then to the main screen; sort and refresh. */
    @Test
    public void browsesSortsAndRefreshes() throws IOException {
        VideosActivity activity = start();
        row(activity, "Temporary").performClick();
        // Three rows: an entry named after the root folder, then CLIP_B (08h 03m) above CLIP_A
        // (08h 00m), with the track left out.
        waitUntil(() -> names(activity).size() == 3);
        assertEquals(List.of(root.getName(), CLIP_B, CLIP_A), names(activity));
        // The first row uses a different holder type from the clip rows, which holder casts to
        // ClipViewModel in deletesTheSelection.
        assertTrue(activity.binding.recyclerView.findViewHolderForAdapterPosition(0) instanceof ItemViewModel);
        assertTrue(((TextView) activity.findViewById(R.id.videos_title)).getText().toString().endsWith("/Temporary"));

        // Back from a subfolder goes up to the root, which has four rows again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> names(activity).size() == 4);
        menu(activity, R.id.menu_sort);
        waitUntil(() -> names(activity).indexOf("Locked") == 0);
        // After the sort item the order flips to ascending, for folders and for files alike.
        assertEquals(List.of("Locked", "Temporary", OLD_CLIP, PHOTO), names(activity));
        assertEquals(app.getString(R.string.videos_sorted_asc), ShadowToast.getTextOfLatestToast());

        // Written after the listing, so it appears only once refresh reloads the folder; in
        // ascending order 20h 00m sorts last, at index 4.
        write(new File(root, "2024-04-30 20h 00m 00s.mp4"), 10);
        menu(activity, R.id.menu_refresh);
        waitUntil(() -> names(activity).size() == 5);
        assertEquals("2024-04-30 20h 00m 00s.mp4", names(activity).get(4));

        // Back at the root leaves the screen: it starts RecActivity and finishes itself.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Select from the menu, tap two clips (dimmed, checked), delete them after the confirmation. */
    @Test
    public void deletesTheSelection() {
        VideosActivity activity = start();
        menu(activity, R.id.menu_select);
        // The select item opens an action mode, held by the adapter until the selection ends.
        assertNotNull(activity.videosAdapter.actionMode);
        row(activity, OLD_CLIP).performClick();
        row(activity, PHOTO).performClick();
        idle(100);
        for (String name : List.of(OLD_CLIP, PHOTO)) {
            ClipItemBinding row = ((ClipViewModel) holder(activity, name)).binding;
            // A selected row is dimmed to alpha 0.3 and shows its check icon.
            assertEquals(0.3f, row.thumbnailView.getAlpha(), 0.01f);
            assertEquals(View.VISIBLE, row.iconView.getVisibility());
        }
        // Triggers the action-mode item with id Menu.FIRST, which opens the delete confirmation.
        assertTrue(activity.videosAdapter.actionMode.getMenu().performIdentifierAction(android.view.Menu.FIRST, 0));
        idle(100);
        button(DialogInterface.BUTTON_POSITIVE);
        // Four rows minus the two selected leaves two.
        waitUntil(() -> names(activity).size() == 2);
        assertFalse(new File(root, OLD_CLIP).exists());
        assertFalse(new File(root, PHOTO).exists());
        // A finished delete also ends the action mode.
        assertNull(activity.videosAdapter.actionMode);
    }

    /** A left swipe asks first; cancel brings the row back, confirming deletes the clip. */
    @Test
    public void swipeDeletesAfterTheConfirmation() {
        VideosActivity activity = start();
        swipeLeft(activity, OLD_CLIP);
        // Cancel is pressed; the 500 ms idle gives the swiped row time to slide back to a
        // translation of 0.
        button(DialogInterface.BUTTON_NEGATIVE);
        idle(500);
        assertTrue(new File(root, OLD_CLIP).exists());
        assertEquals(0f, row(activity, OLD_CLIP).getTranslationX(), 0.01f);

        swipeLeft(activity, OLD_CLIP);
        button(DialogInterface.BUTTON_POSITIVE);
        // Confirming removes OLD_CLIP, so four rows become three.
        waitUntil(() -> names(activity).size() == 3);
        assertFalse(new File(root, OLD_CLIP).exists());
    }

    /** Deleting folders: the clip being recorded stays, the folders left empty go. */
    @Test
    public void deleteSkipsTheRecordedClipAndRemovesEmptiedFolders() throws IOException {
        // A folder whose only clip is deletable, so it is left empty and must itself be removed.
        write(new File(root, "Trip/2024-04-01 10h 00m 00s.mp4"), 10);
        RecordingController recorder = FontLoadCallback.getMainController(app, app.getPreferences(), app.getMediaRepository(), Dispatchers.getIO());
        File recording = new File(root, "Temporary/" + CLIP_B);
        // Marks CLIP_B as the controller's current output, which the delete treats as the clip
        // being recorded.
        recorder.currentOutput.set(new ClipItem(CLIP_B, 4000, false, Uri.fromFile(recording), Uri.fromFile(recording.getParentFile())));
        VideosActivity activity = start();
        menu(activity, R.id.menu_select);
        row(activity, "Trip").performClick();
        row(activity, "Temporary").performClick();
        assertTrue(activity.videosAdapter.actionMode.getMenu().performIdentifierAction(android.view.Menu.FIRST, 0));
        idle(100);
        button(DialogInterface.BUTTON_POSITIVE);
        // Trip goes away whole; Temporary keeps the recorded clip and loses CLIP_A; Locked was not
        // selected.
        waitUntil(() -> !names(activity).contains("Trip"));
        assertFalse(new File(root, "Trip").exists());
        assertTrue(recording.exists());
        assertFalse(new File(root, "Temporary/" + CLIP_A).exists());
        assertTrue(new File(root, "Locked").exists());
    }

    /** The file dialog: preview, play (direct, chooser, VLC page without a player), share, track, lock. */
    @Test
    public void fileDialogPlaysSharesOpensTrackAndLocks() {
        VideosActivity activity = start();
        VideoActionDialog photo = openFileDialog(activity, PHOTO, "2024-04-30 19:05:00.jpg");
        waitUntil(() -> photo.binding.iconView.getDrawable() != null);
        // A photo's dialog hides both the primary and the secondary button.
        assertEquals(View.GONE, photo.binding.primaryButton.getVisibility());
        assertEquals(View.GONE, photo.binding.secondaryButton.getVisibility());
        photo.dismiss();
        row(activity, "Temporary").performClick();
        waitUntil(() -> names(activity).size() == 3);

        openFileDialog(activity, CLIP_B, CLIP_B_TITLE);
        // Positive plays the clip directly, with a content URI rather than a file path.
        button(DialogInterface.BUTTON_POSITIVE);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals("content", play.getData().getScheme());

        openFileDialog(activity, CLIP_B, CLIP_B_TITLE);
        // Negative shares: a chooser wrapping a SEND intent whose stream is a content URI.
        button(DialogInterface.BUTTON_NEGATIVE);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Toggles the ask-which-player option, so the next play goes through a chooser.
        menu(activity, R.id.menu_ask_which_player);
        VideoActionDialog dialog = openFileDialog(activity, CLIP_B, CLIP_B_TITLE);
        dialog.binding.getRoot().performClick(); // a tap on the preview plays too
        // Playing from the preview also dismisses the dialog.
        waitUntil(() -> dialog.getDialog() == null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_VIEW, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        openFileDialog(activity, CLIP_B, CLIP_B_TITLE);
        // With activity checks on, a start that no activity can handle fails. Only a market-scheme
        // store is registered, so play falls back to the store page.
        shadowOf(app).checkActivities(true); // no player installed: the VLC store page
        addActivity("store", Intent.ACTION_VIEW, "market", null);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=org.videolan.vlc", shadowOf(activity).getNextStartedActivity().getDataString());
        // Turned off again so later starts are not checked.
        shadowOf(app).checkActivities(false);

        // An app that handles gpx content makes the primary (track) button visible.
        addActivity("maps", Intent.ACTION_VIEW, "content", "*/gpx");
        VideoActionDialog clip = openFileDialog(activity, CLIP_B, CLIP_B_TITLE);
        assertEquals(View.VISIBLE, clip.binding.primaryButton.getVisibility());
        clip.binding.primaryButton.performClick();
        Intent track = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/gpx", track.getType());
        // The track intent carries only the read grant, as an exact flags match.
        assertEquals("the map app may read the track", Intent.FLAG_GRANT_READ_URI_PERMISSION, track.getFlags());
        // The data string is URL-encoded, so the spaces in the file name appear as %20.
        assertTrue(track.getDataString(), track.getDataString().endsWith("08h%2003m%2000s.gpx"));

        // The secondary button locks: after confirming, the clip and its track move from Temporary
        // to Locked, and Temporary is down to two rows.
        clip.binding.secondaryButton.performClick();
        idle(100);
        button(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> names(activity).size() == 2);
        assertTrue(new File(root, "Locked/" + CLIP_B).exists());
        assertTrue(new File(root, "Locked/" + GPX_B).exists());
        assertFalse(new File(root, "Temporary/" + CLIP_B).exists());
        assertFalse(new File(root, "Temporary/" + GPX_B).exists());
        assertEquals(app.getString(R.string.videos_lock_done), ShadowToast.getTextOfLatestToast());
        assertNull(clip.getDialog());
    }

    /** Without access to the folder the screen shows the gate and asks; the picked folder is kept. */
    @Test
    public void storageGateAsksForTheFolder() {
        // Registers a tree picker, so the folder request resolves as it would on a phone.
        addActivity("documentsui", Intent.ACTION_OPEN_DOCUMENT_TREE, null, null); // as on a phone
        VideosActivity activity = launch().get();
        idle(100);
        assertEquals(View.VISIBLE, activity.binding.countText.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.actionButton.getVisibility());
        // The launch alone already requested the folder; the gate button requests it again.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        activity.binding.actionButton.performClick();
        idle(100);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        Uri picked = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM");
        // Feeds the picker's answer back. The URI is kept as the record path and the gate button
        // hides.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        idle(100);
        assertEquals(picked.toString(), app.getPreferences().getRecordPathUri());
        assertEquals(View.GONE, activity.binding.actionButton.getVisibility());
    }

    /** Leaving the screen shows the floating window (with the pref the code reads), coming back hides it. */
    @Test
    public void leavingShowsTheFloatingWindow() {
        app.getPreferences().setHevc(true);
        // Overlay permission is granted, so the floating window can be added.
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        // Stopping the screen shows the floating window; restarting and resuming it detaches the
        // window again.
        screen.pause().stop();
        idle(100);
        View window = app.overlayStore.rootView;
        assertTrue(window.isAttachedToWindow());
        screen.restart().start().resume();
        idle(100);
        assertFalse(window.isAttachedToWindow());
    }

    /**
     * Taps the row, waits for the dialog fragment under its tag, waits until its dialog is
     * showing, then checks the title before returning the fragment.
     */
    private VideoActionDialog openFileDialog(VideosActivity activity, String name, String title) {
        row(activity, name).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("z5.n") != null);
        VideoActionDialog dialog = (VideoActionDialog) activity.getSupportFragmentManager().findFragmentByTag("z5.n");
        waitUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertEquals(title, ((TextView) dialog.getDialog().findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    /**
     * Registers a fake activity under the given package with one default-category filter. Scheme
     * and type are optional; a malformed type becomes a test failure. addActivityIfNotPresent
     * keeps repeated calls for one package from duplicating it.
     */
    private void addActivity(String pkg, String action, String scheme, String type) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        try {
            if (type != null) {
                filter.addDataType(type);
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** A finger drag to the left over the row, through the list's ItemTouchHelper. */
    private void swipeLeft(VideosActivity activity, String name) {
        View row = row(activity, name);
        RecyclerView list = activity.binding.recyclerView;
        // The drag runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.8f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // On a list of width w the drag starts at 0.8w and moves 0.07w every 10 ms. After ten
        // moves it is at 0.1w at 100 ms, and it is released at 0.1w at 110 ms, a drag of 0.7w.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.07f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x - list.getWidth() * 0.7f, y, 0));
        // The swipe ends in a confirmation dialog fragment, which is waited for before the test
        // presses a button.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("z5.p") != null);
        idle(100);
    }

    /**
     * Acts on the latest dialog, so the wanted dialog must be the one shown last.
     */
    private static void button(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle(100);
    }

    private static void menu(Activity activity, int id) {
        // Rebuilds the options menu first, so the toolbar menu reflects current state before the
        // item is looked up; the assertion fails when no item with this id is found.
        activity.invalidateOptionsMenu();
        idle(10);
        assertTrue(((VideosActivity) activity).binding.toolbar.getMenu().performIdentifierAction(id, 0));
        idle(10);
    }

    /** Starts the screen as Android does (an intent for VideosActivity). */
    private ActivityController<VideosActivity> launch() {
        // setup carries the activity through create, start, resume and visible.
        screen = Robolectric.buildActivity(VideosActivity.class, new Intent(app, VideosActivity.class)).setup();
        return screen;
    }

    /** Closes the screen (its static foreground flag and Meta thread must not outlive the test). */
    @After
    public void close() {
        // Skipped when the activity is already destroyed, since destroying it again through the
        // controller would not be valid.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    private VideosActivity start() {
        VideosActivity activity = launch().get();
        // Waits for the first listing; storageGateAsksForTheFolder calls launch directly because
        // its list is never filled.
        waitUntil(() -> !names(activity).isEmpty());
        return activity;
    }

    private static View row(VideosActivity activity, String name) {
        return holder(activity, name).itemView;
    }

    private static RecyclerView.ViewHolder holder(VideosActivity activity, String name) {
        // Positions come from the adapter's list; findViewHolderForAdapterPosition gives null for
        // a row not laid out, which the tall screen from @Config helps avoid.
        int position = names(activity).indexOf(name);
        assertTrue(name, position >= 0);
        return activity.binding.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> names(VideosActivity activity) {
        List<String> names = new ArrayList<>();
        // getCurrentList is the list the adapter last committed, so it can lag behind a submitted
        // update; this is why checks poll it.
        for (ClipItem item : activity.videosAdapter.getCurrentList()) {
            names.add(item.name);
        }
        return names;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /**
     * Creates missing parent folders, then writes size zero bytes.
     */
    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    /**
     * Advances the paused main looper's clock by the given time and runs the tasks that come due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the app's background work (IO dispatcher, Meta thread, Glide) run. */
    private static void waitUntil(BooleanSupplier condition) {
        // A wall-clock deadline of ten seconds. Each round idles 10 ms of looper time and then
        // sleeps 10 ms of real time, so background threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after success lets the UI work that follows the condition finish.
        idle(50);
    }
}
