package com.quadelix.droiddashcam.app;

import app.camera.CameraController;
import app.location.GpxWriter;
import app.location.LocationTracker;
import app.media.MediaRepository;
import app.overlay.FloatingWindow;
import app.recording.RecordingController;
import app.recording.model.AppPreferences;
/* Hilt glue (no job without Hilt code generation; App keeps the singletons itself):

import inject.ComponentManager;

import components.ComponentProvider;
*/

import android.app.Application;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quadelix.droiddashcam.service.RecorderService;
import com.quadelix.droiddashcam.ui.widget.MainAppWidgetOpenWindowProvider;
import com.quadelix.droiddashcam.ui.widget.MainAppWidgetProvider;
import com.quadelix.droiddashcam.ui.widget.MainAppWidgetRecOnlyProvider;

/*
import injectors.AppInjector;

import suppliers.ActivityRef;
*/
import app.camera.util.StorageUtils;

/**
 * Application that sets up injection, watches process foreground state and refreshes the
 * home-screen widgets at startup.
 */
public final class App extends Application implements LifecycleEventObserver {
	/**
	 * Written from the process lifecycle callbacks on the main thread.
	 */
	public static boolean inForeground = false;
	/** The same flag under the name the Kotlin callers read; written together with inForeground. */
	public static boolean isForeground = false;
/*
	public final ComponentManager component = new ComponentManager(new ActivityRef(this, 1));
*/
	public GpxWriter appComponent;
	public CameraController settingsStore;
	public FloatingWindow overlayStore;
	public RecordingController recorderStore;
	public LocationTracker sessionStore;
	public boolean initialized = false;
	public ProcessLifecycleOwner processLifecycleOwner;
	public Handler mainHandler;
	private AppPreferences preferences;
	private MediaRepository mediaRepository;

	@Override
	public final void onCreate() {
		// Runs super.onCreate inside (no injector component: the singletons below are made on use).
		initDependencies();
		mainHandler = new Handler(getMainLooper());

		ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
		processLifecycleOwner = lifecycleOwner;

		// Registers this object for process-wide start and stop events, used to track foreground
		// state.
		processLifecycleOwner.getLifecycle().addObserver(this);

		// Each widget provider class is refreshed separately so every widget kind shows the
		// current state after the process starts.
		StorageUtils.updateWidgets(this, MainAppWidgetProvider.class);
		StorageUtils.updateWidgets(this, MainAppWidgetRecOnlyProvider.class);
		StorageUtils.updateWidgets(this, MainAppWidgetOpenWindowProvider.class);
	}

	public final void initDependencies() {
		// The guard keeps the setup to a single run even if this method is called more
		// than once.
		if (!initialized) {
			initialized = true;
			/*
			// Casts the generated component to the injector and checks that it is not null.
			((AppInjector) this.component.getComponent()).getClass();
			*/
		}

		super.onCreate();
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		switch (event) {
			case ON_START:
				// Sends the foreground action to RecorderService when the app comes to the front,
				// before the flag is set.
				com.bumptech.glide.d_2.t(this, RecorderService.ACTION_INTENT_SET_FOREGROUND);
				inForeground = true;
				isForeground = true;
				break;

			case ON_STOP:
				inForeground = false;
				isForeground = false;
				break;

			default:
		}
	}

/*
	@Override
	public final Object getComponent() {
		return component.getComponent();
	}
*/

	/** The process-wide preferences, created on first use. */
	public final synchronized AppPreferences getPreferences() {
		if (preferences == null) {
			preferences = new AppPreferences(this);
		}
		return preferences;
	}

	/** The process-wide media and recording state repository, created on first use. */
	public final synchronized MediaRepository getMediaRepository() {
		if (mediaRepository == null) {
			mediaRepository = new MediaRepository(this);
		}
		return mediaRepository;
	}

	// Accessors under the names the Kotlin callers use (app.recordOverlay, app.lifecycleOwner).
	public final FloatingWindow getRecordOverlay() {
		return overlayStore;
	}

	public final void setRecordOverlay(FloatingWindow window) {
		overlayStore = window;
	}

	public final LifecycleOwner getLifecycleOwner() {
		return processLifecycleOwner;
	}
}
