package app.recorder.ui;

import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

/**
 * Result of the recording screen's location-settings check (RecActivityClickListener 14): when the
 * settings do not allow the location request and the user can fix that, the system dialog opens.
 */
public final class LocationSettingsListener implements OnCompleteListener<LocationSettingsResponse> {
    /** Request code of the location-settings resolution. */
    public static final int REQUEST_CHECK_SETTINGS = 1102;

    public final RecActivity activity;

    public LocationSettingsListener(RecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<LocationSettingsResponse> task) {
        if (task.isSuccessful()) {
            return;
        }
        Exception e = task.getException();
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException | RuntimeException failed) {
                failed.printStackTrace();
            }
        }
    }
}
