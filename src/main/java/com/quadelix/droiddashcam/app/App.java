package com.quadelix.droiddashcam.app;

import app.camera.CameraController;
import app.location.GpxWriter;
import app.location.LocationTracker;
import app.overlay.FloatingWindow;
import app.recording.RecordingController;

import inject.ComponentManager;

import components.ComponentProvider;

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

import injectors.AppInjector;

import suppliers.ActivityRef;

import widgetutil.WidgetUpdater;

/**
 * Application that sets up injection, watches process foreground state and refreshes the
 * home-screen widgets at startup.
 */
public final class App extends Application implements LifecycleEventObserver, ComponentProvider {
	/**
	 * Written from the process lifecycle callbacks on the main thread.
	 */
	public static boolean inForeground = false;
	public final ComponentManager component = new ComponentManager(new ActivityRef(this, 1));
	public GpxWriter appComponent;
	public CameraController settingsStore;
	public FloatingWindow overlayStore;
	public RecordingController recorderStore;
	public LocationTracker sessionStore;
	public boolean initialized = false;
	public ProcessLifecycleOwner processLifecycleOwner;
	public Handler mainHandler;

	@Override
	public final void onCreate() {
		// Runs super.onCreate inside, after the injector component has been created.
		initDependencies();
		mainHandler = new Handler(getMainLooper());

		ProcessLifecycleOwner lifecycleOwner = ProcessLifecycleOwner.E;
		processLifecycleOwner = lifecycleOwner;

		// Registers this object for process-wide start and stop events, used to track foreground
		// state.
		processLifecycleOwner.B.a(this);

		// Each widget provider class is refreshed separately so every widget kind shows the
		// current state after the process starts.
		WidgetUpdater.updateWidgets(this, MainAppWidgetProvider.class);
		WidgetUpdater.updateWidgets(this, MainAppWidgetRecOnlyProvider.class);
		WidgetUpdater.updateWidgets(this, MainAppWidgetOpenWindowProvider.class);
	}

	public final void initDependencies() {
		// The guard keeps the component lookup to a single run even if this method is called more
		// than once.
		if (!initialized) {
			initialized = true;
			// Casts the generated component to the injector and checks that it is not null.
			((AppInjector) this.component.getComponent()).getClass();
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
				break;

			case ON_STOP:
				inForeground = false;
				break;

			default:
		}
	}

	@Override
	public final Object getComponent() {
		return component.getComponent();
	}
}
