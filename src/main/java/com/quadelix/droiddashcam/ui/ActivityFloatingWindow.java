package com.quadelix.droiddashcam.ui;

/* Hilt glue (no job without Hilt code generation; the fields are filled by inject() below):
import R5.GeneratedComponentOwner;
*/

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
/*
import androidx.lifecycle.s0_2;
*/

import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

/*
import A6.DataHolder;

import P5.ComponentManager;
*/
import app.util2.FontLoadCallback;

import app.media.MediaRepository;
/*
import i.ContextListener;
import i.SettingsActivity;

import j4.AppUtils;
*/
import app.recording.model.AppPreferences;

/**
 * Trampoline activity that never stays on screen: it either asks for the overlay permission or
 * opens the recorder, and finishes in the same onCreate either way.
 */
public final class ActivityFloatingWindow extends AppCompatActivity {

/*
    public DataHolder savedStateHolder;

    public volatile ComponentManager componentManager;
*/

    public MediaRepository states;

    public AppPreferences prefsManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public ActivityFloatingWindow() {
        addOnContextAvailableListener(context -> inject());
    }

    // Fills the injected fields from the App singletons (the job of Hilt's generated inject()).
    public final void inject() {
        if (!injected) {
            injected = true;
            App app = (App) getApplication();
            prefsManager = app.getPreferences();
            states = app.getMediaRepository();
        }
    }

/*
    // Creates the component manager once, guarded by double-checked locking.
    public final ComponentManager componentManager() {
        // The first null check skips the lock once the manager exists; the second stops two
        // threads that both saw null from creating two managers. The field is volatile so the
        // unlocked read sees a fully built instance.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }
*/

    public final void onCreateWithHolder(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
/*
        if (getApplication() instanceof GeneratedComponentOwner) {
            DataHolder holder = componentManager().getDataHolder();
            savedStateHolder = holder;
            // Extras are filled only when still null, so a holder kept from an earlier instance
            // keeps its extras; onDestroy clears them again.
            if (holder.extras == null) {
                holder.extras = getDefaultViewModelCreationExtras();
            }
        }
*/
    }

/*
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final s0_2 getDefaultViewModelProviderFactory() {
        return AppUtils.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
*/

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        onCreateWithHolder(savedInstanceState);

        // Without overlay permission the app's own settings page is opened instead, and nothing is
        // launched this time; the user has to come back after granting it.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // NEW_TASK is set alongside NO_HISTORY and EXCLUDE_FROM_RECENTS so the settings screen
            // leaves no entry behind once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            try {
                startActivity(intent);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            boolean inForeground = App.inForeground;
            Context context = getApplicationContext();
            // The recorder screen is opened only when this call returns true.
            if (FontLoadCallback.showOverlayIfAllowed(context, prefsManager, states)) {
                Intent intent = new Intent(this, RecActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            }
        }

        // Reached on every path, including the failed permission request.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
/*
        DataHolder holder = savedStateHolder;
        if (holder != null) {
            holder.extras = null;
        }
*/
    }
}
