package com.quadelix.droiddashcam.ui.videos;

import actions.ActionClickListener;
import app.overlay.TaskRunnable;

import adapters.VideosAdapter;

import ads.consent.AdController;

import appbar.AppBar;

import backpress.BackCallback;
import backpress.BackDispatcher;

import banners.BannerHolder;

import base.BaseActivity;

import app.lifecycle.jobs.BillingBase;
import app.lifecycle.jobs.BillingManager;
import app.lifecycle.jobs.NetworkChecker;

import binding.BindingUtils;
import binding.DataBinding;

import callbacks.ResultCallback;

import collections.CollectionUtils;
import collections.EmptyList;

import components.ActivityComponent;

import contracts.ContractHolder;

import coroutines.CoroutineRunner;

import creation.ViewModelExtras;

import app.databinding.recording.ListScreenBinding;

import factories.AppUtils;

import functions.CoroutineBlock;

import gestures.GestureDetectorWrapper;

import app.util.DataHolder;

import app.settings2.ActivityHost;

import listeners.ItemListener;

import media.MediaRepositoryKt;

import observers.ObserverHolder;

import app.recording.model.AppPreferences;

import properties.PropertyRef;

import providers.ComponentProvider;
import providers.HasDefaultFactory;

import recording.MediaRepository;

import results.ResultLauncher;

import runtime.Checks;
import runtime.ClassRefs;

import app.settings.BindingProvider;
import app.settings.ClickHandler;

import startup.ContextListener;

import states.ErrorState;
import states.ViewState;

import storage.AppPermissions;
import app.camera.util.ClipItem;
import storage.PermissionGate;
import app.camera.util.StorageUtils;
import storage.ThumbnailThread;
import app.camera.util.ToastMessage;

import suppliers.ActivitySupplier;

import swipe.BaseListAdapter;
import swipe.RecoverAnimation;
import swipe.SwipeCallbackBase;
import swipe.SwipeGestureListener;
import swipe.SwipeHelper;
import swipe.SwipeTouchListener;

import videos.ui.ApplyFilterCoroutine;
import videos.ui.ShowDialogCoroutine;
import videos.ui.ShowVideoCountCoroutine;
import videos.ui.VideoListState;
import videolist.VideosCallback;
import videos.ui.VideosLambda;
import videos.ui.VideosObserver;
import videos.ui.VideosSwipeCallback;

import viewmodels.LazyViewModel;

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

public final class VideosActivity extends BaseActivity implements ComponentProvider, HasDefaultFactory, BindingProvider, ActivityHost {
    public static boolean isInForeground;
    public DataHolder injectionComponent;
    public volatile ActivityComponent activityComponent;
    public Context appContext;
    public AppPreferences prefsManager;
    public MediaRepository states;
    public ListScreenBinding binding;
    public VideosAdapter videosAdapter;
    public ThumbnailThread thumbnailThread;
    public AdController adsManager;
    public final Object lock = new Object();
    public boolean injected = false;
    public final LazyViewModel viewModelLazy;
    public final ResultLauncher permissionLauncher;
    public final VideosObserver onVideosChanged;
    public final VideosObserver onStatusChanged;
    public final VideosObserver onSelectionChanged;
    public final SwipeHelper swipeHelper;

    public VideosActivity() {
        addOnContextAvailableListener(new ContextListener(this, 4));
        ActivitySupplier factorySupplier = new ActivitySupplier(this, 3);
        viewModelLazy = new LazyViewModel(ClassRefs.of(VideoListState.class), new ActivitySupplier(this, 4), factorySupplier, new ActivitySupplier(this, 5));
        permissionLauncher = (ResultLauncher) registerForActivityResult(new ContractHolder(2), new ResultCallback(this, 23));
        onVideosChanged = new VideosObserver(this, 0);
        onStatusChanged = new VideosObserver(this, 1);
        onSelectionChanged = new VideosObserver(this, 2);
        swipeHelper = new SwipeHelper(new VideosSwipeCallback(this));
    }

    @Override
    public final void observeData() {
        getViewModel().loader = new ObserverHolder(this, 11);
        getViewModel().videosLiveData.observe(this, this.onVideosChanged);
        getViewModel().selectionLiveData.observe(this, this.onSelectionChanged);
        getViewModel().statusLiveData.observe(this, this.onStatusChanged);
    }

    @Override
    public final void stopObservingData() {
        getViewModel().videosLiveData.removeObservers(this);
        getViewModel().selectionLiveData.removeObservers(this);
        getViewModel().statusLiveData.removeObservers(this);
    }

    /**
     * Double-checked locking: activityComponent is volatile, so a thread that sees it non-null
     * also sees a fully built component, and the lock ensures only one instance is created.
     */
    public final ActivityComponent getActivityComponent() {
        if (this.activityComponent == null) {
            synchronized (this.lock) {
                if (this.activityComponent == null) {
                    this.activityComponent = new ActivityComponent((Activity) this);
                }
            }
        }
        return this.activityComponent;
    }

    /**
     * Throws if read before the field is assigned, so this is usable only after the
     * context-available listener registered in the constructor has run.
     */
    public final AppPreferences getPrefsManager() {
        AppPreferences prefsManager = this.prefsManager;
        if (prefsManager == null) {
            Checks.throwUninitializedPropertyAccessException("prefsManager");
            throw null;
        }
        return prefsManager;
    }

    public final VideoListState getViewModel() {
        return (VideoListState) this.viewModelLazy.getValue();
    }

    /**
     * Stores default view-model creation extras on the shared state holder only when the
     * application acts as an ActivityHost and no extras are set yet, so an existing value is kept.
     */
    public final void initOnCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getApplication() instanceof ActivityHost) {
            DataHolder holder = this.getActivityComponent().getStateHolder();
            this.injectionComponent = holder;
            if ((ViewModelExtras) holder.extras == null) {
                holder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    /**
     * Clears the extras set in initOnCreate so the holder does not keep references tied to this
     * activity after it is destroyed.
     */
    public final void releaseOnDestroy() {
        super.onDestroy();
        DataHolder holder = this.injectionComponent;
        if (holder != null) {
            holder.extras = null;
        }
    }

    /**
     * Opens a video in an outside player. If the file cannot be resolved or no app handles it,
     * falls back to the VLC store page in the market app, then to the same page in a browser; a
     * failure at the last step is only logged.
     */
    public final void openVideoExternally(String filepath, boolean chooser) {
        Checks.checkParameterIsNotNull("filepath", filepath);
        Uri videoUri = Uri.parse(filepath);
        Checks.checkNotNullExpressionValue("parse(...)", videoUri);

        try {
            ClipItem videoDocument = StorageUtils.documentFileFromUri(this, videoUri, null);
            // A null document means the path does not resolve to a file, and nothing is opened.
            if (videoDocument != null) {
                Intent intentVlc = new Intent("android.intent.action.VIEW");
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(videoDocument.getExtension());
                intentVlc.setDataAndType(StorageUtils.getContentUri(this, videoUri), type);
                intentVlc.setFlags(67108865);
                startActivity(chooser ? Intent.createChooser(intentVlc, videoDocument.title) : intentVlc);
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

    /**
     * A status of -1 means nothing to report. A single item shows its own title; several items
     * show a count built from a label chosen by whether the first item is a folder, for example a
     * count of 3. An empty list shows nothing.
     */
    public final void showStatusMessage(int status, List videos) {
        if (status == -1) {
            return;
        }
        String statusText;
        if (videos.size() == 1) {
            statusText = ((ClipItem) CollectionUtils.first(videos)).title;
        } else {
            if (videos.size() <= 1) {
                return;
            }

            if (((ClipItem) CollectionUtils.first(videos)).folder) {
                statusText = this.getString(2131952007, new Object[]{this.getString(2131952516), String.valueOf(videos.size())});
            } else {
                statusText = this.getString(2131952007, new Object[]{this.getString(2131952515), String.valueOf(videos.size())});
            }

            Checks.checkNotNull(statusText);
        }

        boolean isFolder = ((ClipItem) CollectionUtils.first(videos)).folder;
        CoroutineRunner.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new ShowVideoCountCoroutine(statusText, isFolder, this, videos, status, null), 3);
    }

    @Override
    public final BillingBase getAdsState() {
        AdController adsManager = this.adsManager;
        return adsManager != null ? adsManager.billing : null;
    }

    @Override
    public final Object getComponent() {
        return this.getActivityComponent().getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppUtils.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run first: it calls super.onCreate and prepares the state holder before any
        // binding, view-model or injected field is used.
        this.initOnCreate(savedInstanceState);
        PrefsActivity.settingsVisible = false;
        RecActivity.isVisible.set(false);
        DataBinding contentBinding = BindingUtils.setContentView(this, 2131558430);
        Checks.checkNotNullExpressionValue("setContentView(...)", contentBinding);
        Toolbar toolbar = (this.binding = (ListScreenBinding) contentBinding).toolbar;
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ClickHandler(this, 6));
        AppBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The thumbnail thread is started here and quit in onDestroy; the adapter and menu actions
        // reach it only through this field, which becomes null after destroy.
        ThumbnailThread thread = new ThumbnailThread();
        thread.start();
        this.thumbnailThread = thread;
        // appContext is assigned outside onCreate; reaching this point without it throws instead
        // of passing null into the adapter.
        Context appContext = this.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }

        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        RequestManager requestManager = Glide.get(this).requestManagerRetriever.get(this);
        Checks.checkNotNull(layoutInflater);
        ItemListener itemListener = new ItemListener(this, 1);
        VideosCallback callback1 = new VideosCallback(this, 1);
        Checks.checkNotNull(requestManager);
        VideosCallback callback2 = new VideosCallback(this, 2);
        VideosLambda lambda1 = new VideosLambda(this, 1);
        VideosCallback callback3 = new VideosCallback(this, 3);
        VideosCallback callback4 = new VideosCallback(this, 4);
        VideosLambda lambda2 = new VideosLambda(this, 2);
        VideosAdapter adapter = this.videosAdapter = new VideosAdapter(appContext, lifecycleScope, layoutInflater, itemListener, callback1, requestManager, callback2, lambda1, callback3, callback4, lambda2);
        ListScreenBinding binding = this.binding;
        if (binding == null) {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Attach the swipe helper to the list, detaching it from any previous one first.
        SwipeHelper swipeHelper = this.swipeHelper;
        // Reattaching is skipped when the helper already belongs to this list, so a repeated
        // onCreate on the same RecyclerView does not register the decoration or touch listener
        // twice.
        RecyclerView previous = swipeHelper.recyclerView;
        if (previous != recyclerView) {
            SwipeTouchListener touchListener = swipeHelper.itemTouchListener;
            // Before binding to the new list, every hook on the previous one is removed: item
            // decoration, item touch listener, intercepting listener, child-attach listener,
            // pending recover animations, velocity tracker and gesture listener. Leaving any of
            // them would keep the old list delivering events to this helper.
            if (previous != null) {
                previous.removeItemDecoration(swipeHelper);
                RecyclerView attached = swipeHelper.recyclerView;
                attached.mOnItemTouchListeners.remove(touchListener);
                // The intercepting slot is cleared only if it still points at this helper's
                // listener, so another listener's interception is left untouched.
                if (attached.mInterceptingOnItemTouchListener == touchListener) {
                    attached.mInterceptingOnItemTouchListener = null;
                }

                ArrayList attachListeners = swipeHelper.recyclerView.mOnChildAttachStateListeners;
                if (attachListeners != null) {
                    attachListeners.remove(swipeHelper);
                }

                ArrayList recoverAnimations = swipeHelper.recoverAnimations;
                // Iterates once per pending recover animation but always reads index 0, so each
                // pass cancels the same first entry; the list is only emptied by the clear() that
                // follows the loop.
                for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
                    RecoverAnimation recover = (RecoverAnimation) recoverAnimations.get(0);
                    recover.animator.cancel();
                    swipeHelper.callback.getClass();
                    SwipeCallbackBase.clearView(recover.viewHolder);
                }

                recoverAnimations.clear();
                swipeHelper.overdrawChild = null;
                VelocityTracker velocityTracker = swipeHelper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    swipeHelper.velocityTracker = null;
                }

                SwipeGestureListener oldGestureListener = swipeHelper.gestureListener;
                if (oldGestureListener != null) {
                    oldGestureListener.active = false;
                    swipeHelper.gestureListener = null;
                }

                if (swipeHelper.gestureDetector != null) {
                    swipeHelper.gestureDetector = null;
                }
            }

            // Swipe thresholds come from the new list's resources and ViewConfiguration, so they
            // follow that list's display density.
            swipeHelper.recyclerView = recyclerView;
            Resources resources = recyclerView.getResources();
            swipeHelper.swipeEscapeVelocity = resources.getDimension(2131165349);
            swipeHelper.maxSwipeVelocity = resources.getDimension(2131165348);
            swipeHelper.touchSlop = ViewConfiguration.get(swipeHelper.recyclerView.getContext()).getScaledTouchSlop();
            swipeHelper.recyclerView.addItemDecoration(swipeHelper);
            swipeHelper.recyclerView.mOnItemTouchListeners.add(touchListener);
            RecyclerView attached = swipeHelper.recyclerView;
            // The child-attach listener list is created lazily on the RecyclerView, so it may be
            // null until the first listener is added.
            if (attached.mOnChildAttachStateListeners == null) {
                attached.mOnChildAttachStateListeners = new ArrayList<>();
            }

            attached.mOnChildAttachStateListeners.add(swipeHelper);
            // The gesture listener and detector are rebuilt for the new list's context; the old
            // listener was deactivated above so it stops reacting.
            swipeHelper.gestureListener = new SwipeGestureListener(swipeHelper);
            Context context = swipeHelper.recyclerView.getContext();
            SwipeGestureListener gestureListener = swipeHelper.gestureListener;
            swipeHelper.gestureDetector = new GestureDetectorWrapper(context, gestureListener);
        }

        ListScreenBinding containerBinding = this.binding;
        if (containerBinding == null) {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        FrameLayout container = containerBinding.container;
        Checks.checkNotNull(container);
        BannerHolder banner = new BannerHolder("ca-app-pub-0000000000000000/0000000000", container, true, "ad_videos_screen_enabled", null, "ad_videos_screen_top_padding", "ad_videos_screen_bottom_padding", true, null);
        String[] noKeys = new String[0];
        this.adsManager = new AdController(savedInstanceState, false, this, this, this, null, false, false, null, banner, null, null, noKeys, 221122);
        PermissionGate permissionGate = new PermissionGate(this, this, this.getPrefsManager(), AppPermissions.STORAGE);
        Context context = this.appContext;
        if (context == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }

        AppPreferences prefs = this.getPrefsManager();
        // With no write permission for the storage folder, the empty state is shown and a
        // permission request starts; the action button uses the same gate to ask again.
        boolean granted = StorageUtils.isWritePermissionGranted(context, prefs.getStorageFolder(true));
        if (!granted) {
            permissionGate.requestPermission(new VideosLambda(this, 0), false);
        }

        ListScreenBinding emptyBinding = this.binding;
        if (emptyBinding == null) {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        emptyBinding.setEmpty(!granted);
        ListScreenBinding buttonBinding = this.binding;
        if (buttonBinding == null) {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        ActionClickListener actionClickListener = new ActionClickListener(this, 5, permissionGate);
        buttonBinding.actionButton.setOnClickListener(actionClickListener);
        BackDispatcher dispatcher = this.getOnBackPressedDispatcher();
        Checks.checkNotNullExpressionValue("<get-onBackPressedDispatcher>(...)", dispatcher);
        VideosCallback backAction = new VideosCallback(this, 0);
        dispatcher.addCallback(this, new BackCallback(true, backAction));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Checks.checkParameterIsNotNull("menu", menu);
        this.getMenuInflater().inflate(2131689472, menu);
        // The network-dependent menu item is hidden while the device is offline.
        NetworkChecker networkChecker = BillingBase.Companion;
        Context appContext = this.appContext;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }

        networkChecker.getClass();
        if (!NetworkChecker.isOnline(appContext)) {
            MenuItem hiddenItem = menu.findItem(2131362415);
            if (hiddenItem != null) {
                hiddenItem.setVisible(false);
            }
        }

        MenuItem item = menu.findItem(2131362411);
        if (item != null) {
            AppPreferences prefs = this.getPrefsManager();
            PropertyRef property = AppPreferences.propertyDescriptors[100];
            item.setChecked(prefs.interfacePlayerAskWhichPref$delegate.getValue(prefs, property));
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Billing is closed before the thumbnail thread is emptied and quit; the field is then cleared
     * so later callbacks see null instead of a stopped thread.
     */
    @Override
    public final void onDestroy() {
        this.releaseOnDestroy();
        AdController adsManager = this.adsManager;
        if (adsManager != null) {
            BillingBase billing = adsManager.billing;
            if (billing != null) {
                ((BillingManager) billing).close();
            }
        }

        ThumbnailThread thread = this.thumbnailThread;
        if (thread != null) {
            // Pending thumbnail messages and tasks are dropped and the cache cleared before quit,
            // so no queued work starts once the thread is gone.
            Handler handler = thread.handler;
            if (handler != null) {
                handler.removeMessages(0);
            }
            thread.pendingTasks.clear();
            thread.memoryCache.clear();
        }

        ThumbnailThread runningThread = this.thumbnailThread;
        if (runningThread != null) {
            runningThread.quit();
        }

        this.thumbnailThread = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Checks.checkParameterIsNotNull("item", item);
        // While the status is an error, every menu action is blocked and a warning toast is shown
        // on the main thread, posted there if this runs on another thread.
        ViewState state = (ViewState) this.getViewModel().statusLiveData.getValue();
        if (state != null && state instanceof ErrorState) {
            String warning = this.getString(2131952510);
            Checks.checkNotNullExpressionValue("getString(...)", warning);
            ToastMessage message = new ToastMessage(1, this, warning, true);
            if (Looper.getMainLooper().isCurrentThread()) {
                message.show();
            } else {
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(message, 2));
            }

            return super.onOptionsItemSelected(item);
        } else {
            switch (item.getItemId()) {
                case 2131362411: {
                    // Toggles the check mark and saves the new state as the ask-which-player
                    // preference read in onCreateOptionsMenu.
                    item.setChecked(!item.isChecked());
                    AppPreferences prefs = this.getPrefsManager();
                    boolean checked = item.isChecked();
                    PropertyRef property = AppPreferences.propertyDescriptors[100];
                    prefs.interfacePlayerAskWhichPref$delegate.setValue(prefs, property, checked);
                    return true;
                }
                case 2131362414: {
                    VideosAdapter adapter = this.videosAdapter;
                    if (adapter == null) {
                        Checks.throwUninitializedPropertyAccessException("videosAdapter");
                        throw null;
                    }

                    // Turns on selection mode only once; a repeat tap leaves the tracker alone.
                    if (!adapter.selectionMode) {
                        adapter.selectionMode = true;
                        adapter.selectionTracker.update();
                    }
                    return true;
                }
                case 2131362415: {
                    AdController adsManager = this.adsManager;
                    if (adsManager != null) {
                        adsManager.release();
                    }
                    return true;
                }
                case 2131362416: {
                    // The thumbnail queue and cache are emptied before reloading, so stale
                    // thumbnails are not reused for the refreshed list.
                    ThumbnailThread thread = this.thumbnailThread;
                    if (thread != null) {
                        Handler handler = thread.handler;
                        if (handler != null) {
                            handler.removeMessages(0);
                        }
                        thread.pendingTasks.clear();
                        thread.memoryCache.clear();
                    }
                    VideoListState.reload$default(this.getViewModel(), null, 7);
                    return true;
                }
                case 2131362418: {
                    BaseListAdapter adapter = this.videosAdapter;
                    if (adapter == null) {
                        Checks.throwUninitializedPropertyAccessException("videosAdapter");
                        throw null;
                    }
                    adapter.selection.update(EmptyList.INSTANCE, new TaskRunnable(this, 24));
                    return true;
                }
            }

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Checks.checkParameterIsNotNull("permissions", permissions);
        Checks.checkParameterIsNotNull("grantResults", grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1005) {
            Integer result;
            // An empty result array, as when the request is cancelled, is handled as a denial: the
            // dialog coroutine is shown. Only a first result of 0 applies the filter.
            if (grantResults.length == 0) {
                result = null;
            } else {
                result = grantResults[0];
            }

            LifecycleCoroutineScope scope;
            CoroutineBlock block;
            if (result == null || result.intValue() != 0) {
                scope = LifecycleOwnerKt.getLifecycleScope(this);
                block = new ShowDialogCoroutine(this, null);
            } else {
                scope = LifecycleOwnerKt.getLifecycleScope(this);
                block = new ApplyFilterCoroutine(this, null);
            }

            CoroutineRunner.launch(scope, null, block, 3);
        }
    }

    /**
     * When HEVC video is enabled, repository state is saved on stop and loaded again in onStart,
     * so the two must stay paired.
     */
    @Override
    public final void onStop() {
        super.onStop();
        isInForeground = false;
        if (this.getPrefsManager().isVideoHevcEnabled()) {
            Context applicationContext = this.getApplicationContext();
            Checks.checkNotNullExpressionValue("getApplicationContext(...)", applicationContext);
            AppPreferences prefs = this.getPrefsManager();
            MediaRepository states = this.states;
            if (states == null) {
                Checks.throwUninitializedPropertyAccessException("states");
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
            Checks.checkNotNullExpressionValue("getApplicationContext(...)", applicationContext);
            MediaRepositoryKt.load(applicationContext);
        }
    }
}
