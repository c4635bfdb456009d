/*
 * Runnable with two jobs chosen by constructor argument order. The (Location, tracker) form, kind
 * 0, marks the location's speed unknown, stamps the address time, publishes it and starts an
 * address fetch. The (tracker, Location) form, kind 1, compares the given location's time with the
 * address timestamp on the tracker's current last location and drops that address once it is 15
 * seconds stale.
 */
package app.location;

import android.location.Location;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class LocationUpdateTask implements Runnable {

    public final int kind;

    public final Location location;

    public final LocationTracker service;

    public LocationUpdateTask(Location location, LocationTracker service) {
        this.kind = 0;
        this.location = location;
        this.service = service;
    }

    public LocationUpdateTask(LocationTracker service, Location location) {
        kind = 1;
        this.service = service;
        this.location = location;
    }

    @Override
    public final void run() {
        LocationTracker tracker = service;

        switch (kind) {
            case 0:
                Location location = this.location;
                Intrinsics.checkNotNull(location, "$location");
                Intrinsics.checkNotNull(tracker, "this$0");

                // Speed -1 marks the speed as unknown before the location is published.
                location.setSpeed(-1f);
                LocationTracker.putAddressTime(location, System.currentTimeMillis());

                tracker.updateLocation(location, true);
                // The address fetch starts only after updateLocation, so observers get the
                // position before any address exists.
                tracker.fetchAddress(location, null, null);
                return;

            default:
                Intrinsics.checkNotNull(tracker, "this$0");
                Location lastLocation = this.location;
                Intrinsics.checkNotNull(lastLocation, "$location");

                // The time comes from the location passed in, but the edits apply to
                // tracker.lastLocation, which may be a newer object.
                Location location2 = tracker.lastLocation;
                if (location2 != null) {
                    Bundle bundle = location2.getExtras();
                    // A missing bundle or key falls back to now, which makes the difference below
                    // negative for any past fix, so the address is kept.
                    long lastAddressUpdateTime = bundle != null
                            ? bundle.getLong("javaClass.ADDRESS_LAST_UPDATED", System.currentTimeMillis())
                            : System.currentTimeMillis();

                    // Example: a location time of 40000 with the address stamped at 20000 gives
                    // 20000 ≥ 15000, so the address is removed and a fetch error recorded; a stamp
                    // of 30000 gives 10000, and nothing changes.
                    if (lastLocation.getTime() - lastAddressUpdateTime >= 15000) {
                        Bundle bundle2 = location2.getExtras();
                        if (bundle2 != null) {
                            bundle2.remove("javaClass.ADDRESS");
                        }

                        LocationTracker.putFetchError(location2);
                        tracker.updateLocation(location2, true);
                    }
                }
        }
    }
}
