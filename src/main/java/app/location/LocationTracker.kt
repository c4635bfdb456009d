/*
 * Collects location fixes from either the fused provider or the system GPS and network providers,
 * filters and enriches them, and publishes the result to shared app state. Callbacks run on one
 * background handler thread, so the fix filter in onLocationChanged, the speed estimate and
 * updateLocation share lastLocation and the speed fields without locks. start registers the
 * status, NMEA and location listeners and arms two delayed tasks, each accepted fix re-arms them,
 * and stop or close undo this. Accepted fixes carry address, altitude and error flags over from
 * the previous fix in their extras bundle, may be written as GPX points, and may start a throttled
 * reverse-geocoding coroutine.
 */
package app.location

import app.adapter.MultiAdapter
import android.annotation.SuppressLint
import android.location.Geocoder
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.location.OnNmeaMessageListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.quadelix.droiddashcam.app.App
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppLogger
import app.recording.model.AppPreferences
import app.recording.RecordingController
import adoverlay.ActionRunnable
import app.media.MediaRepository as AppState
import app.ui.drawables.CommonUtils
import java.io.Closeable
import java.io.IOException
import java.util.Locale
import kotlin.math.abs

/**
 * Location tracker.
 *
 * Implements [LocationListener] so it can be registered directly with
 * [LocationManager] (GPS + NETWORK) on a background [HandlerThread].
 *
 * Responsibilities:
 * - GPS/NETWORK location updates via LocationManager
 * - Fused Location Provider updates
 * - NMEA listener (gated by the overlay altitude item / the altitude subtitle)
 * - GNSS / legacy GPS status callback
 * - Speed estimation from distance-over-time
 * - Reverse geocoding (address lookup)
 * - [LiveData] emissions for location, provider state, GPS status
 */
@SuppressLint("MissingPermission")
class LocationTracker(
    val context: App,
    val settings: AppPreferences,
    val lifecycleScope: LifecycleCoroutineScope,
    val throttler: GpxWriter,
    val dispatcher: CoroutineDispatcher,
    val appState: AppState
) : LocationListener, com.google.android.gms.location.LocationListener, Closeable {

    // Handler bound to backgroundThread's looper
    val mainHandler: Handler
    /**
     * Started in init; its looper receives every location, status and NMEA callback as well as all
     * posted tasks.
     */
    val backgroundThread = HandlerThread("LocationBackground")

    // Reverse-geocoding job
    var addressJob: Job? = null

    // Persisted prefs & state
    var addressDelay: Long = settings.addressUpdateDelay
    /**
     * Most recent accepted fix; updateLocation overwrites it, stop keeps it, and the extras
     * carry-over and the same-coordinate address check read it.
     */
    @JvmField
    var lastLocation: Location? = null
    /**
     * Time of the last fix that had a reported or non-zero speed; the speed estimator only accepts
     * a computed speed once at least 50 s have passed since this time.
     */
    var lastSpeedTime: Long
    /**
     * Previous speed sample as (speed in m/s, wall-clock millis), compared against new estimates;
     * start and stop clear it.
     */
    var lastSpeedSample: Pair<Float, Long>? = null
    /**
     * Set in init to one second before construction.
     */
    @JvmField
    var lastFixTime: Long

    // Timeout & fallback runnables
    var pendingFix: LocationUpdateTask? = null
    /**
     * Armed for 30 s on start and re-armed on every accepted fix, so it only runs if no fix is
     * accepted for that long.
     */
    @JvmField
    val gpsTimeoutTask: LocationTask
    /**
     * Armed for 4.5 s on start and re-armed on every accepted fix.
     */
    val fallbackTask: LocationTask

    // Fused Location Provider
    val locationClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Kept so requestLastLocation does not issue a second fused query while one is still pending.
     */
    var lastLocationTask: Task<Location>? = null

    // System LocationManager
    @JvmField
    val locationManager =
        context.getSystemService("location") as LocationManager

    // GPS status callback (GNSS on API 24+, legacy GPS listener before)
    var gpsStatusListener: Any? = null

    // NMEA
    var nmeaListener: NmeaListener? = null
    /** The overlay text of the video frames (set by the WatermarkRenderer). */
    @JvmField
    var locationCallback: MultiAdapter? = null
    /**
     * Acts as a gate in updateLocation: locationCallback is notified only while this is non-null;
     * close removes it from the handler.
     */
    @JvmField
    var timeoutTask: LocationTask? = null

    // State observables
    @JvmField
    val _providerState = MutableLiveData(
        Pair(
            locationManager.isProviderEnabled("gps"),
            locationManager.isProviderEnabled("network")
        )
    )
    /**
     * Pair of (gps enabled, network enabled), seeded once from the LocationManager when the
     * tracker is constructed.
     */
    val providerState: LiveData<Pair<Boolean, Boolean>> get() = _providerState
    /**
     * Starts at 0 and is changed only through setGpsStatus.
     */
    val gpsStatus = MutableLiveData<Int>(0)
    val gpsStatusView: LiveData<Int> get() = gpsStatus

    // Locale for address lookup
    var locale: Locale = if (settings.useEnglishAddress) Locale.ENGLISH else Locale.getDefault()
    /**
     * Built with the locale chosen above, so the address language follows
     * settings.useEnglishAddress as of construction time.
     */
    var geocoder = Geocoder(context, locale)

    /**
     * Guards start against double registration; stop resets it.
     */
    var started = false
    /**
     * Latches to true once a fix reports a positive speed, which disables distance-based speed
     * estimation; nothing in this class resets it.
     */
    var moving = false

    // --- Companion helpers for Location extras ---
    companion object {
        /**
         * Each helper writes into the fix's existing extras bundle when there is one, otherwise it
         * installs a new bundle holding only that key, so repeated calls on the same fix
         * accumulate keys.
         */
        @JvmStatic
        fun putAddress(location: Location, address: String) {
            if (location.extras != null) {
                location.extras!!.putString("javaClass.ADDRESS", address)
            } else {
                location.extras = bundleOf(
                    "javaClass.ADDRESS" to address
                )
            }
        }

        @JvmStatic
        fun putAddressTime(location: Location, timestamp: Long) {
            if (location.extras != null) {
                location.extras!!.putLong("javaClass.ADDRESS_LAST_UPDATED", timestamp)
            } else {
                location.extras = bundleOf(
                    "javaClass.ADDRESS_LAST_UPDATED" to timestamp
                )
            }
        }

        @JvmStatic
        fun putAltitude(location: Location, altitude: Double) {
            if (location.extras != null) {
                location.extras!!.putDouble("javaClass.ALTITUDE", altitude)
            } else {
                location.extras = bundleOf(
                    "javaClass.ALTITUDE" to altitude
                )
            }
        }

        @JvmStatic
        fun putFetchError(location: Location) {
            if (location.extras != null) {
                location.extras!!.putBoolean("javaClass.FETCH_ADDRESS_ERROR", true)
            } else {
                location.extras = bundleOf(
                    "javaClass.FETCH_ADDRESS_ERROR" to true
                )
            }
        }
    }

    /**
     * Starts the handler thread and creates the timeout runnables.
     */
    init {
        // The looper is read only after start(); HandlerThread.getLooper waits until the thread
        // has prepared it.
        backgroundThread.start()
        val looper = backgroundThread.looper
        mainHandler = Handler(looper)
        // Backdating by 60 s means now minus lastSpeedTime already exceeds the 50 s gate, so the
        // first eligible fix can yield a computed speed.
        lastSpeedTime = System.currentTimeMillis() - 60000L
        lastFixTime = System.currentTimeMillis() - 1000L
        gpsTimeoutTask = LocationTask(this, 0)
        fallbackTask = LocationTask(this, 1)
    }

    /** The background handler under the name the recording controller and LocationTask use. */
    @JvmField
    val handler: Handler = mainHandler

    // Names the recording controller uses.
    val isTracking: Boolean get() = started
    /**
     * Alias for timeoutTask under the name other callers use.
     */
    var pendingTask: LocationTask?
        get() = timeoutTask
        set(value) {
            timeoutTask = value
        }

    fun startUpdates() = start()

    fun stopUpdates(keepState: Boolean) = stop(keepState)

    /**
     * Posts a refresh task to the background handler.
     */
    fun scheduleRefresh() {
        // Runs on the background thread, so a provider change is handled in order with location
        // callbacks.
        mainHandler.post(LocationTask(this, 4))
    }

    /**
     * Stops all updates and quits the background thread.
     */
    override fun close() {
        // The pending timeout task is removed before stopping so it cannot run while the thread
        // winds down.
        timeoutTask?.let {
            mainHandler.removeCallbacks(it)
            timeoutTask = null
        }
        // keepState = true keeps stop from posting its final task onto a thread that is about to
        // quit.
        stop(keepState = true)
        try {
            // quit discards any messages still queued on the looper.
            backgroundThread.quit()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the last known location via Fused or system provider.
     */
    fun requestLastLocation() {
        // In fused mode one Task is reused while pending; in system mode the newer of the two
        // cached system fixes is chosen.
        val simpleMode = !settings.isLocationMode()
        if (simpleMode) {
            val existing = lastLocationTask
            if (existing != null && !existing.isComplete && !existing.isCanceled) return
            val task = locationClient.lastLocation
            task.addOnSuccessListener { location: Location? ->
                // The last known fix is handled like the first fix of the system providers.
                if (location != null) {
                    // The fix is posted as a LocationUpdateTask rather than applied directly;
                    // pendingFix is kept so stop can remove it if it has not run yet.
                    val fix = LocationUpdateTask(location, this)
                    pendingFix = fix
                    mainHandler.post(fix)
                }
            }
            lastLocationTask = task
        } else {
            try {
                val gps = locationManager.getLastKnownLocation("gps")
                val net = locationManager.getLastKnownLocation("network")
                var best = gps
                // Missing fixes count as time 0. With gps at 1000 and network at 1000, diff is 0
                // and the network fix wins; gps is chosen only when strictly newer. When both are
                // null, nothing is posted.
                val diff = (gps?.time ?: 0L) - (net?.time ?: 0L)
                if (0 >= diff) best = net
                if (best != null) {
                    val task = LocationUpdateTask(best, this)
                    pendingFix = task
                    mainHandler.post(task)
                }
            } catch (e: SecurityException) {
                // Only SecurityException is caught here; start wraps this call to catch anything
                // else.
                AppLogger.error(e)
            }
        }
    }

    /**
     * Builds the LocationRequest with interval, priority, and min update interval.
     */
    fun buildLocationRequest(): LocationRequest {
        // Example: a frequency of 1000 ms gives a 1000 ms interval and a 500 ms fastest interval.
        val interval = settings.locationFrequency
        val freq = settings.locationFrequency / 2
        LocationRequest.Builder(interval).run {
            setMinUpdateIntervalMillis(freq)
            setPriority(100)
            return build()
        }
    }

    /**
     * Starts GPS, NETWORK, or Fused location updates on the backgroundThread looper.
     */
    fun registerUpdates() {
        // GPS/GNSS status callback
        val statusListener: Any = if (Build.VERSION.SDK_INT >= 24) {
            // API 24+ uses the GNSS callback delivered on the background handler; older versions
            // use the legacy GPS status listener. The object is stored untyped and cast back in
            // stop according to the same version check.
            val cb = SettingsAdapter(this)
            LocationApi.registerGnssCallback(locationManager, cb, mainHandler)
            cb
        } else {
            @Suppress("DEPRECATION")
            val listener = GpsStatusListener(this)
            locationManager.addGpsStatusListener(listener)
            listener
        }
        gpsStatusListener = statusListener

        val locationMode = settings.isLocationMode()
        val looper = backgroundThread.looper
        try {
            if (!locationMode) {
                // Fused
                locationClient.requestLocationUpdates(buildLocationRequest(), this, looper)
            } else {
                val useGpsOnly = settings.useGpsOnly
                val interval = settings.locationFrequency
                // Providers are requested only if the device lists them; the network provider is
                // skipped when useGpsOnly is set. A minimum distance of 0 means updates are
                // limited by time only.
                if (!useGpsOnly && locationManager.allProviders.contains("network")) {
                    locationManager.requestLocationUpdates(
                        "network", interval, 0f, this, looper
                    )
                }
                if (locationManager.allProviders.contains("gps")) {
                    locationManager.requestLocationUpdates(
                        "gps", interval, 0f, this, looper
                    )
                }
            }
        } catch (e: Throwable) {
            // Any registration failure is printed and swallowed, so start still completes with the
            // status listener registered.
            e.printStackTrace()
        }
    }

    /**
     * Starts reverse geocoding for [location] unless a lookup is running
     * or the address is already known for these coordinates.
     */
    fun fetchAddress(
        location: Location,
        prevLat: Double?,    // from lastLocation before overwrite
        prevLng: Double?
    ) {
        // Lookups happen only when the overlay contains the address item or the address subtitle
        // is selected.
        if (!settings.overlayItems().contains(settings.context.getString(2131952127)) &&
            !settings.isSubtitleAddressSelected()
        ) return
        // While a lookup coroutine is active, including its post-result delay, new lookups are
        // skipped; this is what throttles geocoding.
        if (CommonUtils.isActive(addressJob)) return

        // Called after updateLocation, so lastLocation is already the new fix carrying the copied
        // address; a lookup is skipped only if an address exists and the coordinates exactly match
        // the previous fix.
        val sameCoords = lastLocation?.extras?.getString("javaClass.ADDRESS") != null
                && prevLat == location.latitude
                && prevLng == location.longitude
        if (!sameCoords) {
            addressJob = lifecycleScope.launch(dispatcher) {
                reverseGeocode(location)
            }
        }
    }

    /**
     * Reverse-geocode based on the actual location passed in (not lastLocation).
     */
    suspend fun reverseGeocode(location: Location) {
        try {
            // Asks for at most one result and joins all of its address lines with ", ".
            geocoder.getFromLocation(
                location.latitude,
                location.longitude,
                1
            )?.let { list ->
                list.firstOrNull()?.let { addr ->
                    val text = (0..addr.maxAddressLineIndex)
                        .map { addr.getAddressLine(it) }
                        .joinToString(", ")
                    // The result is handed to the background handler instead of being written
                    // here, so extras and state are changed on the tracker thread.
                    mainHandler.post(ActionRunnable(this, 19, text))
                    // Keeps the job active for addressDelay after a successful lookup so
                    // fetchAddress will not start another one sooner.
                    delay(addressDelay)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // On an I/O failure a LocationUpdateTask is posted; other failures are only printed.
            mainHandler.post(LocationUpdateTask(this, location))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Registers all listeners, callbacks, NMEA;
     * schedules GPS timeout and fallback tasks.
     */
    fun start() {
        // Idempotent: a second call while started does nothing.
        if (started) return
        // Clearing the sample stops an estimate from before the restart being compared with new
        // fixes.
        lastSpeedSample = null
        started = true
        try {
            requestLastLocation()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Each delayed task is removed before it is posted, so repeated starts never queue it
        // twice.
        mainHandler.removeCallbacks(gpsTimeoutTask)
        mainHandler.postDelayed(gpsTimeoutTask, 30000)
        mainHandler.removeCallbacks(fallbackTask)
        mainHandler.postDelayed(fallbackTask, 4500)
        try {
            // NMEA is registered only when altitude is shown in the overlay or the subtitle, on
            // API 24+, and when fine location permission is granted (0 is PERMISSION_GRANTED).
            if (settings.overlayItems().contains(settings.context.getString(2131952119)) ||
                settings.hasSubtitleAltitude()
            ) {
                if (Build.VERSION.SDK_INT >= 24) {
                    if (context.checkSelfPermission(
                            "android.permission.ACCESS_FINE_LOCATION"
                        ) == 0
                    ) {
                        val listener = NmeaListener(this)
                        nmeaListener = listener
                        locationManager.addNmeaListener(listener, mainHandler)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            // Each step sits in its own try block so that a failure in one still lets the rest
            // run.
            registerUpdates()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Stops all queued and active dynamically-registered listeners.
     * Does NOT touch lastLocation.
     */
    fun stop(keepState: Boolean) {
        // Teardown order: status callback, location updates, NMEA listener, queued tasks, then the
        // geocoding job.
        val lm = locationManager
        try {
            // Stop GPS/network status callbacks
            gpsStatusListener?.let {
                val cb = it
                if (Build.VERSION.SDK_INT >= 24) {
                    lm.unregisterGnssStatusCallback(cb as GnssStatus.Callback)
                } else {
                    lm.removeGpsStatusListener(cb as GpsStatus.Listener)
                }
                gpsStatusListener = null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Stop FusedLocation or system updates
        if (!settings.isLocationMode()) {
            try {
                locationClient.removeLocationUpdates(this)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            try {
                lm.removeUpdates(this)
            } catch (t: Throwable) {
                AppLogger.error(t)
            }
        }

        // Remove NMEA listener
        if (Build.VERSION.SDK_INT >= 24) {
            nmeaListener?.let {
                lm.removeNmeaListener(it)
                nmeaListener = null
            }
        }

        // Clear scheduled tasks but NOT lastLocation
        pendingFix?.let { mainHandler.removeCallbacks(it) }
        mainHandler.removeCallbacks(gpsTimeoutTask)
        mainHandler.removeCallbacks(fallbackTask)

        // Cancel in-flight reverse-geocoding
        addressJob?.cancel(null)
        addressJob = null

        started = false
        lastSpeedSample = null

        // When state is not kept, a final task is posted to the handler after everything is
        // unregistered.
        if (!keepState) {
            mainHandler.post(LocationTask(this, 5))
        }
    }

    /**
     * Posts the new location to UI/LiveData, carrying over address and altitude
     * from the previous location if available.
     */
    override fun onLocationChanged(newLocation: Location) {
        val prev = lastLocation

        val minAccuracy = settings.gpsAccuracy
        // Fixes whose accuracy radius is at least the configured limit are dropped before any
        // other state changes.
        if (newLocation.accuracy >= minAccuracy) return

        if (prev != null) {
            // Acceptance rules: a fix more than 2 min newer is always accepted and one more than 2
            // min older is rejected. Otherwise a more accurate fix is accepted. An equally
            // accurate fix is accepted only if newer. A less accurate one is accepted only if
            // newer, from the same provider and worse by at most 200 m. Example: prev 10 m and new
            // 50 m, 1 s later, same provider gives 40, accepted; new 300 m gives 290, rejected.
            val diff = newLocation.time - prev.time
            val gtTwoMin = diff > 120000L
            val ltNegTwoMin = diff < -120000L
            val gtZero = diff > 0

            if (!gtTwoMin) {
                if (ltNegTwoMin) return

                val accDiffInt = (newLocation.accuracy - prev.accuracy).toInt()
                val gtZeroD = 0 < accDiffInt
                val ltZeroD = 0 > accDiffInt
                val gt200 = 200 < accDiffInt
                val sameProvider = newLocation.provider == prev.provider

                if (!ltZeroD) {
                    if (!gtZero || gtZeroD) {
                        if (!gtZero || gt200 || !sameProvider) {
                            return
                        }
                    }
                }
            }
        }

        // Re-arming here pushes both delayed tasks back after every accepted fix.
        mainHandler.removeCallbacks(fallbackTask)
        mainHandler.postDelayed(fallbackTask, 4500)
        mainHandler.removeCallbacks(gpsTimeoutTask)
        mainHandler.postDelayed(gpsTimeoutTask, 30000)

        val now = System.currentTimeMillis()

        // --- Speed logic ---
        if (!moving && newLocation.hasSpeed() && newLocation.speed > 0f) {
            moving = true
        }

        // The estimate runs only while not moving and the fix reports zero speed. Any rejected
        // case resets the sample to 0: accuracy worse than 15 m, a gap outside 0 to 8 s, a jump
        // over 200 m, or 120 m/s or more.
        if (!moving && newLocation.speed == 0f) {
            val prev = lastLocation
            var overrideSpeed = 0f
            if (prev != null) {
                if (prev.accuracy > 15f || newLocation.accuracy > 15f) {
                    lastSpeedSample = Pair(0f, now)
                } else {
                    // Uses fix timestamps for the gap, but wall-clock time for the samples.
                    val deltaT = (newLocation.time - prev.time) / 1000f
                    if (deltaT <= 0f || deltaT > 8f) {
                        lastSpeedSample = Pair(0f, now)
                    } else {
                        val dist = prev.distanceTo(newLocation)
                        if (dist > 200f) {
                            lastSpeedSample = Pair(0f, now)
                        } else {
                            val calc = dist / deltaT
                            if (calc >= 120f) {
                                lastSpeedSample = Pair(0f, now)
                            } else {
                                val deltaTime = now - lastSpeedTime
                                if (deltaTime >= 50000L) {
                                    val sample = lastSpeedSample
                                    if (sample != null &&
                                        (now - sample.second) <= 8000.0f
                                    ) {
                                        val diff = abs(sample.first - calc)
                                        val t = (now - sample.second).toFloat()
                                        // The threshold grows linearly with sample age, up to 40
                                        // m/s at 8 s. Example: sample 10.5 m/s taken 2000 ms ago
                                        // and a new estimate of 10 m/s: threshold 10, difference
                                        // 0.5, so 10 m/s is applied.
                                        val thresh = (40.0f * t + 0.0f * (8000.0f - t)) / 8000.0f
                                        if (diff <= thresh) overrideSpeed = calc
                                    }
                                    // The new estimate is stored even when it was not applied, so
                                    // the next fix compares against it.
                                    lastSpeedSample = Pair(calc, now)
                                } else {
                                    // too soon; keep it zero
                                    lastSpeedSample = Pair(0f, now)
                                }
                            }
                        }
                    }
                }
            }

            // apply the smoothed speed into the Location
            if (overrideSpeed == 0f) {
                if (!newLocation.hasSpeed()) {
                    // A fix with no computed speed and no reported speed is marked with -1 rather
                    // than 0.
                    newLocation.speed = -1f
                }
            } else {
                newLocation.speed = overrideSpeed
            }
        } else {
            // A reported speed, or any speed once moving, refreshes the 50 s gate and becomes the
            // comparison sample.
            lastSpeedTime = now
            lastSpeedSample = Pair(newLocation.speed, now)
        }

        // --- Preserve previous metadata & address error flag ---
        val prevAddress = lastLocation?.extras?.getString("javaClass.ADDRESS")
        val prevLat = lastLocation?.latitude
        val prevLng = lastLocation?.longitude

        // Address, address time, altitude and the fetch-error flag are copied forward. A missing
        // address time becomes now, and a missing altitude is read as 0.0.
        lastLocation?.let {
            prevAddress?.let { addr -> putAddress(newLocation, addr) }
            it.extras?.let { extras ->
                putAddressTime(newLocation, extras.getLong("javaClass.ADDRESS_LAST_UPDATED", System.currentTimeMillis()))
            }
            it.extras?.let { extras ->
                putAltitude(newLocation, extras.getDouble("javaClass.ALTITUDE"))
            }
            // replay error flag from last location if present
            if (it.extras?.getBoolean("javaClass.FETCH_ADDRESS_ERROR") == true) {
                putFetchError(newLocation)
            }
        }

        // --- updateLocation handles GPX + lastLocation/live location ---
        updateLocation(newLocation, true)

        // --- Kick off reverse-geocode if needed ---
        fetchAddress(newLocation, prevLat, prevLng)
    }

    /**
     * Called when a provider is disabled. Triggers refresh.
     */
    override fun onProviderDisabled(provider: String) {
        // Both provider callbacks only post a refresh; the provider state itself is not changed
        // here.
        scheduleRefresh()
    }

    /**
     * Called when a provider is enabled. Triggers refresh.
     */
    override fun onProviderEnabled(provider: String) {
        scheduleRefresh()
    }

    /**
     * Not used; required by interface.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    /**
     * Posts a new GPS satellite status value.
     */
    fun setGpsStatus(status: Int) {
        // Posts only when the value differs from the current LiveData value, which avoids repeated
        // emissions of the same status.
        if (gpsStatus.value == null || gpsStatus.value!! != status)
            gpsStatus.postValue(status)
    }

    /**
     * Updates the cached lastLocation and the live location.
     * When [notify] is true and a timeout task is set, also notifies MultiAdapter of new coordinates.
     */
    fun updateLocation(location: Location?, notify: Boolean) {
        // GPX points are written only with gpx logging on, while recording, and when both latitude
        // and longitude differ from lastLocation; a null lastLocation counts as changed.
        if (location != null && settings.gpxLogging && RecordingController.isRecording(false)) {
            // Feed a GPX point when both coordinates changed
            val latChanged = lastLocation?.latitude != location.latitude
            val lngChanged = lastLocation?.longitude != location.longitude
            // Only one write job runs at a time, and writes are spaced at least intervalMillis
            // apart; lastWriteMillis is set before launching so that a second fix cannot pass the
            // same window.
            if ((latChanged && lngChanged) && throttler.output != null && !CommonUtils.isActive(throttler.pendingJob)) {
                val now = System.currentTimeMillis()
                if (now - throttler.lastWriteMillis >= throttler.intervalMillis) {
                    throttler.lastWriteMillis = now
                    val captured = location
                    val ts = now
                    throttler.pendingJob = throttler.scope.launch(Dispatchers.IO) {
                        throttler.writePoint(captured, ts)
                    }
                }
            }
        }
        // lastLocation is replaced even with null, and the shared app location is posted whether
        // or not a GPX point was written.
        lastLocation = location
        appState.location.postValue(location)
        // The overlay is notified only when the caller asks for it and a timeout task is present.
        if (notify && timeoutTask != null) {
            locationCallback?.updateLocation(location, false)
        }
    }

}
