/*
 * Runs the recorded-videos list screen. onCreate builds the binding, a background metadata thread,
 * the list adapter, swipe handling, a banner ad controller and a storage-access gate. The view
 * model's three live-data streams drive the list through observers once observeData is called.
 * inject fills the application context, preferences and media repository before onCreate; their
 * getters throw if read earlier. Row metadata requests go through requestMetadata onto the
 * metadata thread, whose queue is cleared on refresh, through the view model's loader hook and on
 * destroy, where the thread is quit and dropped. Folder-picker and permission results restart list
 * filtering through coroutines on the lifecycle scope.
 */
package com.quadelix.droiddashcam.ui.videos;

import app.overlay.MultiActionClickListener;
import app.overlay.TaskRunnable;

import videos.ui.VideosAdapter;

import ads.consent.AdController;

import androidx.appcompat.app.ActionBar;

import androidx.activity.OnBackPressedDispatcherKt;
import androidx.activity.OnBackPressedDispatcher;

import ads.model.BannerHolder;

import com.quadelix.droiddashcam.base.BaseActivity;

import app.lifecycle.jobs.BillingBase;
import app.lifecycle.jobs.BillingManager;
import app.lifecycle.jobs.NetworkChecker;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.activity.result.ActivityResult;

import kotlin.collections.CollectionsKt;
import java.util.Collections;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineStart;

import app.databinding.recording.ListScreenBinding;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function2;

import app.settings2.ActivityHost;

import kotlin.Unit;

import app.media.MediaRepositoryKt;

import kotlin.jvm.functions.Function0;

import app.recording.model.AppPreferences;

import kotlin.reflect.KProperty;

import app.media.MediaRepository;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import app.settings.BindingProvider;
import app.settings.ClickHandler;

import videos.ui.Failure;
import videos.ui.ListState;

import app.camera.util.ClipItem;
import app.camera.util.PermissionHelper;
import app.camera.util.StorageUtils;
import app.camera.util.MetadataThread;
import app.camera.util.ToastMessage;

import androidx.recyclerview.widget.ItemTouchHelper;

import videos.ui.ApplyFilterCoroutine;
import videos.ui.ResetFilterCoroutine;
import videos.ui.ShowDialogCoroutine;
import videos.ui.ShowVideoCountCoroutine;
import videos.ui.VideoListState;
import videos.ui.VideosBackCallback;
import videos.ui.VideosLambda;
import videos.ui.VideosObserver;
import videos.ui.VideosSwipeCallback;

import androidx.lifecycle.ViewModelLazy;

import app.videos.ui.DeleteVideoListener;
import app.videos.ui.VideoActionHost;
import app.videos.ui.VideoActionListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;

import java.util.ArrayList;
import java.util.List;

public final class VideosActivity extends BaseActivity implements BindingProvider, ActivityHost, VideoActionHost, VideoActionListener, DeleteVideoListener {
    /**
     * Static flag shared across instances: set true in onStart and false in onStop, so it reflects
     * only the most recent start or stop of any instance.
     */
    public static boolean isInForeground;
    public Context appContext;
    public AppPreferences prefsManager;
    public MediaRepository states;
    public ListScreenBinding binding;
    public VideosAdapter videosAdapter;
    /**
     * Created and started in onCreate and set to null in onDestroy after quitting. While it is
     * null, requestMetadata and clearMetadataQueue do nothing.
     */
    public MetadataThread thumbnailThread;
    /**
     * Stays null until onCreate builds it, so getAdsState, onDestroy and the menu handler all
     * null-check it.
     */
    public AdController adsManager;
    /**
     * Guards inject so the fields are filled once, even if the context-available listener fires
     * more than once.
     */
    public boolean injected = false;
    public final ViewModelLazy viewModelLazy;
    public final ActivityResultLauncher<Intent> permissionLauncher;
    public final VideosObserver onVideosChanged;
    public final VideosObserver onStatusChanged;
    public final VideosObserver onSelectionChanged;
    public final ItemTouchHelper swipeHelper;

    public VideosActivity() {
        // The listener fires when a context is attached, which is before onCreate, so inject has
        // filled the fields by the time onCreate reads them.
        addOnContextAvailableListener(context -> inject());
        Function0<ViewModelProvider.Factory> factorySupplier = this::getDefaultViewModelProviderFactory;
        // The view model is not created here; ViewModelLazy resolves it on the first getViewModel
        // call, using this activity's store, default factory and creation extras.
        viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(VideoListState.class), this::getViewModelStore, factorySupplier, this::getDefaultViewModelCreationExtras);
        // Activity result launchers must be registered before the activity is started, which is
        // why this happens in the constructor. Results arrive at onFolderPicked.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFolderPicked);
        // The three observers share one class and are told apart by the integer passed in: 0 for
        // the videos list, 1 for the status, 2 for the selection.
        onVideosChanged = new VideosObserver(this, 0);
        onStatusChanged = new VideosObserver(this, 1);
        onSelectionChanged = new VideosObserver(this, 2);
        swipeHelper = new ItemTouchHelper(new VideosSwipeCallback(this));
    }

    @Override
    public final void observeData() {
        // The view model's loader hook drops queued metadata requests whenever it runs, so the
        // metadata thread does not work for rows that are being replaced.
        getViewModel().loader = () -> {
            clearMetadataQueue();
            return Unit.INSTANCE;
        };
        // Observers are bound to this activity as lifecycle owner, so they only receive updates
        // while the activity is at least started.
        getViewModel().videosLiveData.observe(this, this.onVideosChanged);
        getViewModel().selectionLiveData.observe(this, this.onSelectionChanged);
        getViewModel().statusLiveData.observe(this, this.onStatusChanged);
    }

    @Override
    public final void stopObservingData() {
        // Removes every observer this owner registered on the three streams, undoing observeData.
        getViewModel().videosLiveData.removeObservers(this);
        getViewModel().selectionLiveData.removeObservers(this);
        getViewModel().statusLiveData.removeObservers(this);
    }

    public final AppPreferences getPrefsManager() {
        // Filled only by inject. Reading it before then throws an uninitialized-property exception
        // instead of returning null.
        AppPreferences prefsManager = this.prefsManager;
        if (prefsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefsManager");
            throw null;
        }
        return prefsManager;
    }

    public final VideoListState getViewModel() {
        return (VideoListState) this.viewModelLazy.getValue();
    }

    /**
     * The activity's own onCreate (the injected fields are filled by then, see inject()).
     */
    public final void initOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The activity's own onDestroy.
     */
    public final void releaseOnDestroy() {
        super.onDestroy();
    }

    public final void openVideoExternally(String filepath, boolean chooser) {
        Intrinsics.checkNotNullParameter(filepath, "filepath");
        // The path is treated as a URI string, whether a content URI or a file path.
        Uri videoUri = Uri.parse(filepath);
        Intrinsics.checkNotNullExpressionValue(videoUri, "parse(...)");

        try {
            ClipItem videoDocument = StorageUtils.documentFileFromUri(this, videoUri, null);
            // A null document means the path does not resolve to a file, and the store fallback runs.
            if (videoDocument != null) {
                Intent intentVlc = new Intent("android.intent.action.VIEW");
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(videoDocument.getExtension());
                intentVlc.setDataAndType(StorageUtils.toContentUri(this, videoUri), type);
                // The flag value set here is passed to the viewer intent together with the
                // resolved content URI.
                intentVlc.setFlags(67108865);
                // When chooser is true, the user picks the app each time; the document name is the
                // chooser title.
                startActivity(chooser ? Intent.createChooser(intentVlc, videoDocument.name) : intentVlc);
            } else {
                // Throwing here routes the unresolved path into the same store-page fallback that
                // handles a missing viewer app.
                throw new IllegalStateException(filepath);
            }
        } catch (Throwable error) {
            Intent intentVlc = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "org.videolan.vlc"));
            intentVlc.setFlags(1350565888);

            try {
                startActivity(intentVlc);
            } catch (Throwable marketError) {
                Intent vlcWeb = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "org.videolan.vlc"));

                try {
                    startActivity(vlcWeb);
                } catch (Throwable webError) {
                    webError.printStackTrace();
                }
            }
        }

    }

    public final void showStatusMessage(int status, List videos) {
        // Status -1 means nothing to report.
        if (status == -1) {
            return;
        }
        String statusText;
        // A single item is announced by its own name.
        if (videos.size() == 1) {
            statusText = ((ClipItem) CollectionsKt.first(videos)).name;
        } else {
            // After the size-1 case, this return catches only an empty list, so first() below is
            // never called on an empty list.
            if (videos.size() <= 1) {
                return;
            }

            // For several items, the count goes into one format string, together with one of two
            // labels. The label is chosen by whether the first item is a directory, so a list of 3
            // files yields the file label and "3".
            if (((ClipItem) CollectionsKt.first(videos)).isDirectory) {
                statusText = this.getString(2131952007, new Object[]{this.getString(2131952516), String.valueOf(videos.size())});
            } else {
                statusText = this.getString(2131952007, new Object[]{this.getString(2131952515), String.valueOf(videos.size())});
            }

            Intrinsics.checkNotNull(statusText);
        }

        boolean isFolder = ((ClipItem) CollectionsKt.first(videos)).isDirectory;
        // The text, the folder flag, the items and the status are passed to a coroutine on the
        // lifecycle scope, so the work is cancelled if the activity is destroyed first.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowVideoCountCoroutine(statusText, isFolder, this, videos, status, null));
    }

    @Override
    public final BillingBase getAdsState() {
        AdController adsManager = this.adsManager;
        // Returns null until onCreate has built the ad controller, or when the controller has no
        // billing object.
        return adsManager != null ? adsManager.billing : null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run first: it calls the framework onCreate, and the binding, toolbar and fragments
        // need that base setup.
        this.initOnCreate(savedInstanceState);
        // Marks the settings and recording screens as not visible, since this screen is now the
        // one in front.
        PrefsActivity.settingsVisible = false;
        RecActivity.isVisible.set(false);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, 2131558430);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");
        Toolbar toolbar = (this.binding = (ListScreenBinding) contentBinding).toolbar;
        this.setSupportActionBar(toolbar);
        // Toolbar navigation clicks go to a shared click handler selected by code 6.
        toolbar.setNavigationOnClickListener(new ClickHandler(this, 6));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The metadata thread is started before the adapter exists, because the adapter's item
        // listener (requestMetadata) posts to its handler.
        MetadataThread thread = new MetadataThread();
        thread.start();
        this.thumbnailThread = thread;
        // appContext comes from inject. If it is null here, inject did not run, and the code
        // throws instead of continuing.
        Context appContext = this.appContext;
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }

        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        RequestManager requestManager = Glide.with(this);
        Intrinsics.checkNotNull(layoutInflater);
        // Each row's metadata text view is sent to requestMetadata along with its item. The
        // callbacks and lambdas below are the adapter's other hooks, each told apart by its
        // integer code.
        Function2<TextView, ClipItem, Unit> itemListener = this::requestMetadata;
        VideosBackCallback callback1 = new VideosBackCallback(this, 1);
        Intrinsics.checkNotNull(requestManager);
        VideosBackCallback callback2 = new VideosBackCallback(this, 2);
        VideosLambda lambda1 = new VideosLambda(this, 1);
        VideosBackCallback callback3 = new VideosBackCallback(this, 3);
        VideosBackCallback callback4 = new VideosBackCallback(this, 4);
        VideosLambda lambda2 = new VideosLambda(this, 2);
        VideosAdapter adapter = this.videosAdapter = new VideosAdapter(appContext, lifecycleScope, layoutInflater, itemListener, callback1, requestManager, callback2, lambda1, callback3, callback4, lambda2);
        ListScreenBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);
        // Fixed size lets the list skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);

        // Attach the swipe helper to the list, detaching it from any previous one first.
        this.swipeHelper.attachToRecyclerView(recyclerView);

        ListScreenBinding containerBinding = this.binding;
        if (containerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        FrameLayout container = containerBinding.container;
        Intrinsics.checkNotNull(container);
        // The banner goes into the layout's container, with its enabled flag and top and bottom
        // paddings read from the named config keys.
        BannerHolder banner = new BannerHolder("ca-app-pub-0000000000000000/0000000000", container, true, "ad_videos_screen_enabled", null, "ad_videos_screen_top_padding", "ad_videos_screen_bottom_padding", true, null);
        String[] noKeys = new String[0];
        this.adsManager = new AdController(savedInstanceState, false, this, this, this, null, false, false, null, banner, null, null, noKeys, 221122);
        // The storage gate uses the preferences to find the folder. Its completion callback does
        // nothing.
        PermissionHelper permissionGate = new PermissionHelper(this, this, this.getPrefsManager(), () -> Unit.INSTANCE);
        Context context = this.appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }

        AppPreferences prefs = this.getPrefsManager();
        // Write access to the recording folder decides whether the storage prompt runs now and
        // whether the empty state is shown.
        boolean granted = StorageUtils.canWriteToFolder(context, prefs.getStorageFolder(true));
        if (!granted) {
            // Without access, folder access is requested, and the picked folder comes back through
            // permissionLauncher to onFolderPicked.
            permissionGate.ensureDocumentTreeAccess(new VideosLambda(this, 0), false);
        }

        ListScreenBinding emptyBinding = this.binding;
        if (emptyBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // The empty state stays on until onFolderPicked switches it off after a successful pick.
        emptyBinding.setEmpty(!granted);
        ListScreenBinding buttonBinding = this.binding;
        if (buttonBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // The action button (shown with the empty state) goes through the same storage gate,
        // letting the user retry granting access.
        MultiActionClickListener actionClickListener = new MultiActionClickListener(this, 5, permissionGate);
        buttonBinding.actionButton.setOnClickListener(actionClickListener);
        OnBackPressedDispatcher dispatcher = this.getOnBackPressedDispatcher();
        Intrinsics.checkNotNullExpressionValue(dispatcher, "<get-onBackPressedDispatcher>(...)");
        VideosBackCallback backAction = new VideosBackCallback(this, 0);
        // The back callback is tied to this lifecycle and enabled from the start, so the
        // dispatcher removes it when the activity is destroyed.
        OnBackPressedDispatcherKt.addCallback(dispatcher, this, true, backAction);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        this.getMenuInflater().inflate(2131689472, menu);
        NetworkChecker networkChecker = BillingBase.Companion;
        Context appContext = this.appContext;
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }

        networkChecker.getClass();
        // When offline, the ad-related menu item is hidden, because the ad controller cannot do
        // anything without a network.
        if (!NetworkChecker.isOnline(appContext)) {
            MenuItem hiddenItem = menu.findItem(2131362415);
            if (hiddenItem != null) {
                hiddenItem.setVisible(false);
            }
        }

        MenuItem item = menu.findItem(2131362411);
        if (item != null) {
            AppPreferences prefs = this.getPrefsManager();
            // Descriptor index 100 picks the ask-which-player preference. onOptionsItemSelected
            // must use the same index so that the checkmark and the stored value match.
            KProperty property = AppPreferences.propertyDescriptors[100];
            item.setChecked(prefs.interfacePlayerAskWhichPref$delegate.getValue(prefs, property));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Runs the framework onDestroy first, then releases billing and the metadata thread.
        this.releaseOnDestroy();
        AdController adsManager = this.adsManager;
        if (adsManager != null) {
            BillingBase billing = adsManager.billing;
            if (billing != null) {
                ((BillingManager) billing).close();
            }
        }

        MetadataThread thread = this.thumbnailThread;
        if (thread != null) {
            Handler handler = thread.handler;
            if (handler != null) {
                // Message code 0 is the code requestMetadata sends, so this drops every metadata
                // request still queued before the pending map and cache are cleared.
                handler.removeMessages(0);
            }
            thread.pendingRequests.clear();
            thread.cache.clear();
        }

        MetadataThread runningThread = this.thumbnailThread;
        if (runningThread != null) {
            // Quits the looper thread. The field is then set to null so that later metadata calls
            // become no-ops.
            runningThread.quit();
        }

        this.thumbnailThread = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // While the list status is a Failure, every menu action is blocked and a warning toast is
        // shown instead.
        ListState state = (ListState) this.getViewModel().statusLiveData.getValue();
        if (state != null && state instanceof Failure) {
            String warning = this.getString(2131952510);
            Intrinsics.checkNotNullExpressionValue(warning, "getString(...)");
            ToastMessage message = new ToastMessage(1, this, warning, true);
            // The toast is shown directly on the main thread, or posted to it from any other
            // thread.
            if (Looper.getMainLooper().isCurrentThread()) {
                message.invoke();
            } else {
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(message, 2));
            }

            return super.onOptionsItemSelected(item);
        } else {
            switch (item.getItemId()) {
                case 2131362411: {
                    // Flips the checkmark and saves the new state under the same descriptor that
                    // onCreateOptionsMenu reads.
                    item.setChecked(!item.isChecked());
                    AppPreferences prefs = this.getPrefsManager();
                    boolean checked = item.isChecked();
                    KProperty property = AppPreferences.propertyDescriptors[100];
                    prefs.interfacePlayerAskWhichPref$delegate.setValue(prefs, property, checked);
                    return true;
                }
                case 2131362414: {
                    VideosAdapter adapter = this.videosAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("videosAdapter");
                        throw null;
                    }

                    // Selection mode is entered only on the transition, so the action mode is not
                    // started twice when it is already active.
                    if (!adapter.selectionMode) {
                        adapter.selectionMode = true;
                        adapter.startActionMode.invoke();
                    }
                    return true;
                }
                case 2131362415: {
                    AdController adsManager = this.adsManager;
                    if (adsManager != null) {
                        // This menu item is hidden when offline. Selecting it releases the ad
                        // controller.
                        adsManager.release();
                    }
                    return true;
                }
                case 2131362416: {
                    // Refresh clears the metadata queue and cache first, the same way onDestroy
                    // does, so stale rows get no results. It then asks the view model to reload.
                    MetadataThread thread = this.thumbnailThread;
                    if (thread != null) {
                        Handler handler = thread.handler;
                        if (handler != null) {
                            handler.removeMessages(0);
                        }
                        thread.pendingRequests.clear();
                        thread.cache.clear();
                    }
                    VideoListState.refresh(this.getViewModel(), null, 7);
                    return true;
                }
                case 2131362418: {
                    VideosAdapter adapter = this.videosAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("videosAdapter");
                        throw null;
                    }
                    // Empties the list. The task runs once the adapter has committed the empty
                    // list.
                    adapter.submitList(Collections.emptyList(), new TaskRunnable(this, 24));
                    return true;
                }
            }

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1005 is handled here; other codes just go to the superclass.
        if (requestCode == 1005) {
            Integer result;
            // An empty result array, as when the request is cancelled, counts as denied.
            if (grantResults.length == 0) {
                result = null;
            } else {
                result = grantResults[0];
            }

            LifecycleCoroutineScope scope;
            Function2 block;
            // A first result of 0 (Android's granted value) applies the list filter; anything else
            // shows a dialog.
            if (result == null || result.intValue() != 0) {
                scope = LifecycleOwnerKt.getLifecycleScope(this);
                block = new ShowDialogCoroutine(this, null);
            } else {
                scope = LifecycleOwnerKt.getLifecycleScope(this);
                block = new ApplyFilterCoroutine(this, null);
            }

            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        isInForeground = false;
        // The repository state is saved on stop only when the HEVC preference is on, mirroring the
        // load in onStart.
        if (this.getPrefsManager().isVideoHevcEnabled()) {
            Context applicationContext = this.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            AppPreferences prefs = this.getPrefsManager();
            MediaRepository states = this.states;
            if (states == null) {
                Intrinsics.throwUninitializedPropertyAccessException("states");
                throw null;
            }

            MediaRepositoryKt.save(applicationContext, prefs, states);
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        isInForeground = true;
        if (this.getPrefsManager().isVideoHevcEnabled()) {
            Context applicationContext = this.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // Loads the saved state under the same preference check that onStop uses for saving.
            MediaRepositoryKt.load(applicationContext);
        }
    }

    // Fills the injected fields from the App singletons (the job of Hilt's generated inject()).
    public final void inject() {
        if (!injected) {
            injected = true;
            // Casts the application to App, so this only works when the manifest's application
            // class is App.
            App app = (App) getApplication();
            appContext = app;
            prefsManager = app.getPreferences();
            states = app.getMediaRepository();
        }
    }

    /**
     * Result of the folder picker started by the storage gate: the picked folder becomes the
     * recording folder (and the photo folder while none is set), and the list shows it.
     */
    public final void onFolderPicked(ActivityResult result) {
        AppPreferences prefs = getPrefsManager();
        String recordPathUri = prefs.getRecordPathUri();
        // The current recording folder, if set, is passed along with the picker result; an empty
        // stored path is passed as null.
        Uri picked = StorageUtils.handleFolderPickResult(getApplicationContext(), result, recordPathUri.length() > 0 ? Uri.parse(recordPathUri) : null);
        // A null result means the pick failed or was cancelled, and nothing changes.
        if (picked == null) {
            return;
        }
        prefs.setRecordPathUri(picked.toString());
        // The photo folder falls back to the same folder only when no photo folder resolves.
        if (prefs.getPhotoDocument(true) == null) {
            prefs.setPhotoPathUri(picked.toString());
        }
        // The binding can still be null if a result arrives before onCreate has set it.
        if (binding != null) {
            binding.setEmpty(false);
        }
        // The view model is pointed at the new recording folder before the filter reset coroutine
        // reloads the list.
        getViewModel().currentFile = prefs.getRecordDocument(true);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetFilterCoroutine(this, null));
    }

    /** Queues the metadata line of a row on the metadata thread. */
    public final Unit requestMetadata(TextView view, ClipItem item) {
        MetadataThread thread = this.thumbnailThread;
        // Nothing is queued before the thread's handler exists or after onDestroy has dropped the
        // thread. The request is stored against the view, and a message with code 0 carries the
        // view to the thread.
        if (thread != null && thread.handler != null) {
            thread.pendingRequests.put(view, item);
            thread.handler.sendMessage(thread.handler.obtainMessage(0, view));
        }
        return Unit.INSTANCE;
    }

    /** Drops the queued metadata requests (the rows they were for are gone). */
    public final void clearMetadataQueue() {
        MetadataThread thread = this.thumbnailThread;
        if (thread != null) {
            // Clears only the pending requests. Unlike refresh and onDestroy, the cache and any
            // queued handler messages are kept.
            thread.pendingRequests.clear();
        }
    }
}
