/*
 * A single Runnable class whose kind picks a job on the shared LocationTracker. Kind 0 flags the
 * last fix as having no GPS signal, and kind 1 clears its speed. Kinds 2 and 3 push the last
 * location to the registered MultiAdapter, and kind 3 also reschedules the timeout task after 500
 * ms. Kind 4 polls GPS and network provider enablement into LiveData, and any other kind publishes
 * a null location. A speed of -1 is used throughout as the marker for unknown speed.
 */
package app.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import app.adapter.MultiAdapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.os.BundleKt;
import kotlin.Pair;

public final class LocationTask implements Runnable {

    public final int kind;

    public final LocationTracker service;

    public LocationTask(LocationTracker service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        LocationTracker service = this.service;
        int kind = this.kind;

        Location lastLocation;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNull(service, "this$0");

                // Without a current fix, kind 0 does nothing.
                Location location = service.lastLocation;
                if (location != null) {

                    // Set the "no GPS signal" flag
                    location.setExtras(
                            BundleKt.bundleOf(new Pair(
                                            "javaClass.NO_GPS_SIGNAL",
                                            true))
                    );

                    // Speed -1 is the same marker that kind 1 checks before clearing.
                    location.setSpeed(-1f);
                    service.updateLocation(location, true);
                }
                return;

            case 1:
                Intrinsics.checkNotNull(service, "this$0");
                lastLocation = service.lastLocation;

                if (lastLocation != null) {
                    // Skipping a location that already has speed -1 avoids a redundant
                    // updateLocation on every run.
                    if (lastLocation.getSpeed() != -1f) {
                        lastLocation.setSpeed(-1f);
                        service.updateLocation(lastLocation, true);
                    }
                }
                return;

            case 2:
                Intrinsics.checkNotNull(service, "this$0");
                {
                    MultiAdapter callback = service.locationCallback;
                    if (callback != null) {
                        // lastLocation is passed even when null; kind 2 sends false as the second
                        // argument, and kind 3 sends true.
                        callback.updateLocation(service.lastLocation, false);
                    }

                }
                return;

            case 3:
                Intrinsics.checkNotNull(service, "this$0");
                {
                    MultiAdapter callback = service.locationCallback;
                    if (callback != null) {
                        callback.updateLocation(service.lastLocation, true);
                    }

                    // timeoutTask runs again 500 ms later; if that field holds a kind-3 task, the
                    // push repeats every half second until the field is cleared.
                    LocationTask timeoutTask = service.timeoutTask;
                    if (timeoutTask != null) {
                        service.handler.postDelayed(timeoutTask, 500L);
                    }

                }

                return;

            case 4:
                Intrinsics.checkNotNull(service, "this$0");

                LocationManager locationManager = service.locationManager;
                // First holds whether the gps provider is enabled and second whether network is,
                // read fresh on each run.
                Pair currentProviderState = new Pair(
                        (boolean) locationManager.isProviderEnabled("gps"),
                        (boolean) locationManager.isProviderEnabled("network")
                );

                MutableLiveData state = service._providerState;
                Pair lastProviderState = (Pair) state.getValue();

                // When the LiveData has no value yet, nothing is posted and the disabled check is
                // skipped, so an initial pair must be set elsewhere first.
                if (lastProviderState != null) {
                    // Compare current provider state with the last known state
                    if (((Boolean) lastProviderState.getFirst()).booleanValue() != ((Boolean) currentProviderState.getFirst()).booleanValue()
                            || ((Boolean) lastProviderState.getSecond()).booleanValue() != ((Boolean) currentProviderState.getSecond()).booleanValue()) {
                        // Update provider state if there is a change
                        state.postValue(currentProviderState);
                    }

                    if (!((Boolean) currentProviderState.getFirst()).booleanValue() && !((Boolean) currentProviderState.getSecond()).booleanValue()) {
                        // If both providers are disabled, re-post the GPS timeout task
                        Handler handler = service.handler;
                        LocationTask gpsTimeoutTask = service.gpsTimeoutTask;
                        // Removing before posting keeps at most one pending copy of
                        // gpsTimeoutTask, which is queued to run immediately.
                        handler.removeCallbacks(gpsTimeoutTask);
                        handler.post(gpsTimeoutTask);
                    }
                }
                return;


            default:
                Intrinsics.checkNotNull(service, "this$0");
                // Every kind above 4 publishes a null location.
                service.updateLocation(null, true);
        }
    }

}
