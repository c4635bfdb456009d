package com.quadelix.droiddashcam.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show view-model data: the data is observed while the screen is
 * started and the observers are removed when it stops.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Starts observing the view model. */
    public abstract void observeData();

    /** Removes the observers added by observeData. */
    public abstract void stopObservingData();

    @Override
    public void onStart() {
        super.onStart();
        observeData();
    }

    @Override
    public void onStop() {
        stopObservingData();
        super.onStop();
    }
}
