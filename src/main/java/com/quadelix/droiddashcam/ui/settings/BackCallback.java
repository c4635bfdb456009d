package com.quadelix.droiddashcam.ui.settings;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

/**
 * Back in the settings screen: returns from a sub-screen to the screen it was opened from; on the
 * first screen closes the activity (every screen, the first included, is on the back stack).
 */
public final class BackCallback extends OnBackPressedCallback {
    private final PrefsActivity activity;

    public BackCallback(PrefsActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
