/*
 * Reads and writes the app's settings in the default shared preferences. These cover the camera,
 * recording, subtitle, interface, automatic start/stop and location values, plus the record and
 * photo folder uris. The constructor builds one delegate object per key, all over a single
 * SharedPreferences instance. Each getter or setter calls its delegate with this object and the
 * KProperty fetched by p(index), so that index must be the position of the matching name in
 * propertyDescriptors. Many settings are reachable under several field or method names that share
 * one delegate or one getter. saveCameraSettings swaps per-camera values through JSON snapshots,
 * and the folder methods turn saved uri strings into ClipItem folders with a device default as
 * fallback.
 */
package app.recording.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Range;
import android.util.Size;

import androidx.preference.PreferenceManager;

import app.camera.util.CameraSupport;
import app.camera.util.ClipItem;
import app.camera.util.StorageUtils;

import com.google.gson.Gson;
import com.quadelix.droiddashcam.prefs.entities.CameraSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * The app's settings, kept in the default shared preferences of the app. Each setting is a
 * delegate (PrefIntProperty, PrefBooleanProperty, ...) read with the KProperty of the same index in
 * propertyDescriptors; the getters below read the delegates. The keys, types and defaults are
 * listed in the notes (prefs-keys.md) for the preference screens, which write the same keys.
 */
public final class AppPreferences {

    // The per-camera snapshot (CameraSettings as JSON) is kept under this prefix plus the camera id.
    public static final String CAMERA_SETTINGS_PREFIX = "prefCameraSettings_";

    /**
     * An entry's position in this array is the index its accessors pass to p(...), and the
     * trailing comment on each entry shows it; cameraIdx is 0, so getCameraIdx uses p(0). Add a
     * new setting at the end so earlier indices stay valid. Inserting in the middle shifts every
     * later index, and each accessor would then hand its delegate the property of a different
     * setting. The array is filled in the static initializer, before any instance exists, so the
     * constructor and all accessors can rely on it.
     */
    public static final KProperty[] propertyDescriptors = {
            property("cameraIdx"),                  // 0
            property("hevc"),                       // 1
            property("hevcFailed"),                 // 2
            property("codecChecked"),               // 3
            property("videoSizeIdx"),               // 4
            property("videoFps"),                   // 5
            property("videoFocus"),                 // 6
            property("videoFocusNight"),            // 7
            property("sceneMode"),                  // 8
            property("sceneModeNight"),             // 9
            property("exposure"),                   // 10
            property("exposureNight"),              // 11
            property("exposureAutoMode"),           // 12
            property("videoStabilization"),         // 13
            property("videoFlipX"),                 // 14
            property("opticalZoom"),                // 15
            property("iso"),                        // 16
            property("aperture"),                   // 17
            property("previewSize"),                // 18
            property("supportedSizes"),             // 19
            property("videoOrientation"),           // 20
            property("zoom"),                       // 21
            property("videoBitrate"),               // 22
            property("audioBitrate"),               // 23
            property("audioSampleRate"),            // 24
            property("audioSource"),                // 25
            property("audioSourceOverride"),        // 26
            property("stereo"),                     // 27
            property("infoCardHidden"),             // 28
            property("recordAudio"),                // 29
            property("loopRecording"),              // 30
            property("storageLimit"),               // 31
            property("lockDuration"),               // 32
            property("gpxLogging"),                 // 33
            property("motionDetection"),            // 34
            property("motionThreshold"),            // 35
            property("vibration"),                  // 36
            property("subtitlesCustomText"),        // 37
            property("subtitlesDatetime"),          // 38
            property("subtitlesAddress"),           // 39
            property("subtitlesCoordinates"),       // 40
            property("subtitlesSpeed"),             // 41
            property("subtitlesAltitude"),          // 42
            property("subtitlesInEnglish"),         // 43
            property("audioDeviceMonitor"),         // 44
            property("speech"),                     // 45
            property("startStopVoice"),             // 46
            property("location"),                   // 47
            property("locationInForeground"),       // 48
            property("lowLight"),                   // 49
            property("imperialUnits"),              // 50
            property("keepScreenOn"),               // 51
            property("keepScreenOnWhileRecOnly"),   // 52
            property("launchApp"),                  // 53
            property("keepInBackground"),           // 54
            property("launchAutoStartRec"),         // 55
            property("autoStart"),                  // 56
            property("floatingWindow"),             // 57
            property("flashUi"),                    // 58
            property("autoStartRecording"),         // 59
            property("powerAutoStart"),             // 60
            property("headsetUnplug"),              // 61
            property("bluetoothAutoStart"),         // 62
            property("auxAutoStart"),               // 63
            property("requirePowerAndBluetooth"),   // 64
            property("powerAutoStop"),              // 65
            property("bluetoothAutoStop"),          // 66
            property("bluetoothDevices"),           // 67
            property("locationMode"),               // 68
            property("locationFrequency"),          // 69
            property("useGpsOnly"),                 // 70
            property("gpsAccuracy"),                // 71
            property("gpsAccuracyForced"),          // 72
            property("addressUpdateDelay"),         // 73
            property("useEnglishAddress"),          // 74
            property("gpxInterval"),                // 75
            property("visibleControls"),            // 76
            property("subtitlesSize"),              // 77
            property("floatSizeIncrease"),          // 78
            property("subtitlesColor"),             // 79
            property("subtitlesTransparency"),      // 80
            property("overlayItems"),               // 81
            property("overlayButtons"),             // 82
            property("autoLockVibrate"),            // 83
            property("lockButton"),                 // 84
            property("animationCircle"),            // 85
            property("rulesStartStop"),             // 86
            property("messageEnabled"),             // 87
            property("messageValue"),               // 88
            property("launchCount"),                // 89
            property("reviewRequested"),            // 90
            property("floatWindowX"),               // 91
            property("floatWindowY"),               // 92
            property("floatWindowLandX"),           // 93
            property("floatWindowLandY"),           // 94
            property("uiClick"),                    // 95
            property("uiLongClick"),                // 96
            property("dayNightMode"),               // 97
            property("subtitlesDateFormat"),        // 98
            property("subtitlesTimeFormat"),        // 99
            property("interfacePlayerAskWhich"),    // 100
            property("showSpeed"),                  // 101
            property("showDatetime"),               // 102
            property("showGforce"),                 // 103
            property("useObd2"),                    // 104
            property("timeLapse"),                  // 105
            property("ignoreShortVideo"),           // 106
            property("overlayPosition"),            // 107
            property("externalTriggersEnabled"),    // 108
    };
    // The same array under the other names the callers use.
    public static final KProperty[] delegatedProperties = propertyDescriptors;
    /**
     * These three aliases are assignments of the same array reference, so each of them yields the
     * identical KProperty object for a given index.
     */
    public static final KProperty[] $$delegatedProperties = propertyDescriptors;
    public static final KProperty[] properties = propertyDescriptors;

    /**
     * Used to resolve the string resources behind the default option sets and passed to the folder
     * and camera-size helpers.
     */
    public final Context context;
    /**
     * The one SharedPreferences every delegate was built on. The record and photo paths and the
     * per-camera JSON snapshots are read and written through it directly, without a delegate.
     */
    public final SharedPreferences preferences;

    // Camera (the keys of CameraSettings are the per-camera ones)
    public final PrefStringProperty cameraIdPref;
    public final PrefBooleanProperty hevcPref;
    public final PrefBooleanProperty hevcFailedPref;
    public final PrefBooleanProperty codecCheckedPref;
    public final PrefIntProperty videoSizeIdxPref;
    public final PrefStringProperty videoFpsPref;
    public final PrefIntProperty videoFocusPref;
    public final PrefIntProperty videoFocusNightPref;
    public final PrefIntProperty sceneModePref;
    public final PrefIntProperty sceneModeNightPref;
    public final PrefIntProperty exposurePref;
    public final PrefIntProperty exposureNightPref;
    public final PrefBooleanProperty exposureAutoMode;
    public final PrefBooleanProperty videoStabilizationPref;
    public final PrefBooleanProperty videoFlipXPref;
    public final PrefFloatProperty opticalZoomPref;
    public final PrefIntProperty isoPref;
    public final PrefFloatProperty aperture;
    public final PrefStringProperty previewSizePref;
    public final PrefStringProperty supportedSizesPref;
    public final PrefIntProperty orientationDelegate;
    public final PrefIntProperty zoomPref;
    /**
     * Assigned zoomPref in the constructor, so both names read and write the same prefZoom key and
     * the same tenths value.
     */
    public final PrefIntProperty zoomDelegate;
    // Recording
    public final PrefIntProperty videoBitratePref;
    public final PrefIntProperty audioBitratePref;
    public final PrefIntProperty audioSampleRatePref;
    public final PrefIntProperty audioSourcePref;
    public final PrefBooleanProperty audioSourceOverridePref;
    public final PrefBooleanProperty stereoPref;
    public final PrefBooleanProperty infoCardHiddenDelegate;
    /**
     * Assigned infoCardHiddenDelegate in the constructor, so a write through either name changes
     * the one prefInfoCardHidden value.
     */
    public final PrefBooleanProperty serviceMsgShownPref;
    public final PrefBooleanProperty recordAudioPref;
    public final PrefBooleanProperty loopRecordingPref;
    public final PrefLongProperty storageLimitPref;
    public final PrefLongProperty lockDurationPref;
    public final PrefBooleanProperty gpxLoggingPref;
    public final PrefBooleanProperty motionDetectionPref;
    public final PrefFloatProperty motionThresholdPref;
    public final PrefBooleanProperty vibrationPref;
    // Video subtitles (watermark)
    public final PrefStringProperty subtitlesCustomTextPref;
    public final PrefBooleanProperty subtitlesDatetimePref;
    public final PrefBooleanProperty subtitlesAddressPref;
    public final PrefBooleanProperty subtitlesCoordinatesPref;
    public final PrefBooleanProperty subtitlesSpeedPref;
    public final PrefBooleanProperty subtitlesAltitudePref;
    public final PrefBooleanProperty subtitlesInEnglishPref;
    public final PrefBooleanProperty audioDeviceMonitorPref;
    public final PrefBooleanProperty speechPref;
    public final PrefBooleanProperty startStopVoicePref;
    public final PrefBooleanProperty locationPref;
    public final PrefBooleanProperty locationInForegroundPref;
    public final PrefBooleanProperty lowLightDelegate;
    public final PrefBooleanProperty imperialUnitsPref;
    public final PrefBooleanProperty keepScreenOnPref;
    public final PrefBooleanProperty keepScreenOnWhileRecOnlyPref;
    // Launching and automatic start/stop
    public final PrefStringProperty launchOtherAppAutoPref;
    public final PrefBooleanProperty keepInBackgroundPref;
    public final PrefBooleanProperty launchAutoStartRecPref;
    public final PrefBooleanProperty autoStartDelegate;
    public final PrefBooleanProperty floatingWindowPref;
    public final PrefBooleanProperty flashUiPref;
    public final PrefBooleanProperty autoStartRecording;
    public final PrefBooleanProperty powerAutoStartPref;
    public final PrefBooleanProperty headsetUnplugPref;
    public final PrefBooleanProperty bluetoothAutoStartPref;
    public final PrefBooleanProperty auxAutoStartPref;
    public final PrefBooleanProperty requirePowerAndBluetoothPref;
    /**
     * The same object as requirePowerAndBluetoothPref (key prefBluetoothRequiresPower);
     * checkPowerWithBluetooth reads it through the other name.
     */
    public final PrefBooleanProperty blRequiresPower;
    public final PrefBooleanProperty powerAutoStopPref;
    public final PrefBooleanProperty bluetoothAutoStopPref;
    public final PrefStringSetProperty bluetoothDevicesPref;
    // Location
    public final PrefBooleanProperty locationModePref;
    public final PrefLongProperty locationFrequencyPref;
    public final PrefBooleanProperty useGpsOnlyPref;
    public final PrefIntProperty gpsAccuracyPref;
    public final PrefBooleanProperty gpsAccuracyForcedPref;
    public final PrefLongProperty addressUpdateDelayPref;
    public final PrefBooleanProperty useEnglishAddressPref;
    public final PrefIntProperty gpxIntervalPref;
    // Interface
    public final PrefStringSetProperty visibleControlsPref;
    public final PrefIntProperty subtitlesSizePref;
    public final PrefIntProperty floatSizeIncreasePref;
    public final PrefIntProperty subtitlesColorPref;
    public final PrefIntProperty subtitlesTransparencyPref;
    public final PrefStringSetProperty overlayItemsPref;
    public final PrefStringSetProperty overlayButtonsPref;
    public final PrefBooleanProperty isAutoLockVibratePref$delegate;
    public final PrefBooleanProperty lockButtonPref;
    public final PrefBooleanProperty animationCirclePref;
    public final PrefBooleanProperty rulesStartStopPref;
    public final PrefBooleanProperty messageEnabledPref;
    public final PrefLongProperty messageValuePref;
    public final PrefLongProperty launchCountPref;
    public final PrefBooleanProperty reviewRequestedPref;
    // Floating window position, portrait and landscape
    public final PrefIntProperty floatWindowXPref;
    public final PrefIntProperty floatWindowYPref;
    public final PrefIntProperty floatWindowLandXPref;
    public final PrefIntProperty floatWindowLandYPref;
    /**
     * The four portrait/landscape fields are assigned the four floatWindow delegates, so each pair
     * of names shares one key: portraitXPref is prefFloatWindowX, landscapeYPref is
     * prefFloatWindowLandY.
     */
    public final PrefIntProperty portraitXPref;
    public final PrefIntProperty portraitYPref;
    public final PrefIntProperty landscapeXPref;
    public final PrefIntProperty landscapeYPref;
    public final PrefStringProperty uiClickPref;
    public final PrefStringProperty uiLongClickPref;
    public final PrefIntProperty dayNightModePref;
    public final PrefStringProperty subtitlesDateFormatPref;
    public final PrefStringProperty subtitlesTimeFormatPref;
    public final PrefBooleanProperty interfacePlayerAskWhichPref;
    /**
     * Assigned interfacePlayerAskWhichPref in the constructor; both names reach the
     * prefPlayerAskWhich key.
     */
    public final PrefBooleanProperty interfacePlayerAskWhichPref$delegate;
    public final PrefBooleanProperty showSpeedPref;
    public final PrefBooleanProperty showDatetimePref;
    public final PrefBooleanProperty showGforcePref;
    public final PrefBooleanProperty useObd2Pref;
    // Shown by the settings screen only; nothing else reads them yet.
    public final PrefIntProperty timeLapsePref;
    public final PrefIntProperty ignoreShortVideoPref;
    public final PrefBooleanProperty overlayPositionPref;
    public final PrefBooleanProperty externalTriggersEnabled;

    public AppPreferences(Context context) {
        this.context = context;
        // Every delegate below takes p. Writes through a delegate and writes through preferences
        // therefore land in the same store and are visible to each other at once.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        this.preferences = p;

        // The camera id is kept as a string; it also forms the suffix of the per-camera snapshot
        // key, so camera "0" is snapshotted under prefCameraSettings_0.
        cameraIdPref = new PrefStringProperty(p, "prefCamera", "0");
        hevcPref = new PrefBooleanProperty(p, "prefVideoHevc", false);
        hevcFailedPref = new PrefBooleanProperty(p, "prefVideoHevcFailed", false);
        codecCheckedPref = new PrefBooleanProperty(p, "prefCodecChecked", false);
        // The default index 0 picks the first supported size; getVideoSize clamps any stored index
        // to the list it reads.
        videoSizeIdxPref = new PrefIntProperty("prefVideoSizeIdx", 0, p, 0);
        videoFpsPref = new PrefStringProperty(p, "prefVideoFps", "");
        videoFocusPref = new PrefIntProperty("prefVideoFocus", 3, p, 0);
        videoFocusNightPref = new PrefIntProperty("prefVideoFocusNight", 3, p, 0);
        sceneModePref = new PrefIntProperty("prefVideoControlSceneMode", 0, p, 0);
        sceneModeNightPref = new PrefIntProperty("prefVideoControlSceneModeNight", 0, p, 0);
        exposurePref = new PrefIntProperty("prefVideoExposure", 0, p, 1);
        exposureNightPref = new PrefIntProperty("prefVideoExposureNight", 0, p, 1);
        exposureAutoMode = new PrefBooleanProperty(p, "prefExposureAuto", true);
        videoStabilizationPref = new PrefBooleanProperty(p, "prefVideoStabilization", false);
        videoFlipXPref = new PrefBooleanProperty(p, "prefVideoFlipX", false);
        opticalZoomPref = new PrefFloatProperty(p, "prefOpticalZoom", 1.0f);
        isoPref = new PrefIntProperty("prefIso", -1, p, 0);
        aperture = new PrefFloatProperty(p, "prefAperture", 0.0f);
        previewSizePref = new PrefStringProperty(p, "prefPreviewSize", "");
        supportedSizesPref = new PrefStringProperty(p, "prefSupportedSizes", "");
        orientationDelegate = new PrefIntProperty("prefVideoOrientation", 0, p, 0);
        // Zoom is kept in tenths: the default 10 reads back as 1.0 through getZoomLevel, and 25
        // would read as 2.5.
        zoomPref = new PrefIntProperty("prefZoom", 10, p, 1);
        // An alias that shares one object with zoomPref, not a second key.
        zoomDelegate = zoomPref;

        // Default 12000000 bit/s, that is 12 Mbit/s, which is one of the bitrate choices
        // CodecSupport offers.
        videoBitratePref = new PrefIntProperty("prefVideoBitrate", 12000000, p, 0);
        // 128000 bit/s audio; the sample-rate default below is 44100 Hz.
        audioBitratePref = new PrefIntProperty("prefAudioBitrate", 128000, p, 0);
        audioSampleRatePref = new PrefIntProperty("prefAudioSampleRate", 44100, p, 0);
        audioSourcePref = new PrefIntProperty("prefAudioSource", 5, p, 0);
        audioSourceOverridePref = new PrefBooleanProperty(p, "prefAudioSourceOverride", false);
        stereoPref = new PrefBooleanProperty(p, "prefAudioStereo", false);
        infoCardHiddenDelegate = new PrefBooleanProperty(p, "prefInfoCardHidden", false);
        // Alias that shares one object with infoCardHiddenDelegate.
        serviceMsgShownPref = infoCardHiddenDelegate;
        recordAudioPref = new PrefBooleanProperty(p, "prefRecordAudio", true);
        loopRecordingPref = new PrefBooleanProperty(p, "prefLoopRecording", true);
        storageLimitPref = new PrefLongProperty(0L, p, "prefStorageLimit");
        // Default 60000 ms, one minute; lockDuration returns it.
        lockDurationPref = new PrefLongProperty(60000L, p, "prefLockDuration");
        gpxLoggingPref = new PrefBooleanProperty(p, "prefGpxLogging", true);
        motionDetectionPref = new PrefBooleanProperty(p, "prefMotionDetection", false);
        motionThresholdPref = new PrefFloatProperty(p, "prefMotionThreshold", 6500.0f);
        vibrationPref = new PrefBooleanProperty(p, "prefVibration", true);

        subtitlesCustomTextPref = new PrefStringProperty(p, "prefSubtitlesCustomText", "");
        subtitlesDatetimePref = new PrefBooleanProperty(p, "prefSubtitlesDatetime", true);
        subtitlesAddressPref = new PrefBooleanProperty(p, "prefSubtitlesAddress", false);
        subtitlesCoordinatesPref = new PrefBooleanProperty(p, "prefSubtitlesCoordinates", false);
        subtitlesSpeedPref = new PrefBooleanProperty(p, "prefSubtitlesSpeed", true);
        subtitlesAltitudePref = new PrefBooleanProperty(p, "prefSubtitlesAltitude", false);
        subtitlesInEnglishPref = new PrefBooleanProperty(p, "prefSubtitlesInEnglish", false);
        audioDeviceMonitorPref = new PrefBooleanProperty(p, "prefAudioDeviceMonitor", false);
        speechPref = new PrefBooleanProperty(p, "prefSpeech", false);
        startStopVoicePref = new PrefBooleanProperty(p, "prefStartStopVoice", false);
        locationPref = new PrefBooleanProperty(p, "prefLocation", true);
        locationInForegroundPref = new PrefBooleanProperty(p, "prefLocationForegroundOnly", false);
        lowLightDelegate = new PrefBooleanProperty(p, "prefLowLight", false);
        imperialUnitsPref = new PrefBooleanProperty(p, "prefImperialUnits", false);
        keepScreenOnPref = new PrefBooleanProperty(p, "prefKeepScreenOn", true);
        keepScreenOnWhileRecOnlyPref = new PrefBooleanProperty(p, "prefKeepScreenOnWhileRecordingOnly", false);

        launchOtherAppAutoPref = new PrefStringProperty(p, "prefLaunchApp", "");
        keepInBackgroundPref = new PrefBooleanProperty(p, "prefKeepInBackground", true);
        launchAutoStartRecPref = new PrefBooleanProperty(p, "prefLaunchAutoStartRec", false);
        autoStartDelegate = new PrefBooleanProperty(p, "prefAutoStartOnLaunch", false);
        floatingWindowPref = new PrefBooleanProperty(p, "prefFloatingWindow", false);
        flashUiPref = new PrefBooleanProperty(p, "prefFlashUi", true);
        autoStartRecording = new PrefBooleanProperty(p, "prefAutoStartOnBoot", false);
        powerAutoStartPref = new PrefBooleanProperty(p, "prefPowerAutoStart", false);
        headsetUnplugPref = new PrefBooleanProperty(p, "prefHeadsetUnplugStop", false);
        bluetoothAutoStartPref = new PrefBooleanProperty(p, "prefBluetoothAutoStart", false);
        auxAutoStartPref = new PrefBooleanProperty(p, "prefAuxAutoStart", false);
        requirePowerAndBluetoothPref = new PrefBooleanProperty(p, "prefBluetoothRequiresPower", false);
        // Alias that shares one object with requirePowerAndBluetoothPref.
        blRequiresPower = requirePowerAndBluetoothPref;
        powerAutoStopPref = new PrefBooleanProperty(p, "prefPowerAutoStop", false);
        bluetoothAutoStopPref = new PrefBooleanProperty(p, "prefBluetoothAutoStop", false);
        // Defaults to an empty set, which getSelectedBluetoothAddresses reports to its callers as
        // "any device".
        bluetoothDevicesPref = new PrefStringSetProperty("prefBluetoothDevices", Collections.<String>emptySet(), p, 29);

        locationModePref = new PrefBooleanProperty(p, "prefLocationMode", false);
        // Location updates every 1000 ms by default. The GPS accuracy default below is 50 m, and
        // the address refresh delay default is 10000 ms (10 s).
        locationFrequencyPref = new PrefLongProperty(1000L, p, "prefLocationFrequency");
        useGpsOnlyPref = new PrefBooleanProperty(p, "prefGpsOnly", false);
        gpsAccuracyPref = new PrefIntProperty("prefGpsAccuracy", 50, p, 0);
        gpsAccuracyForcedPref = new PrefBooleanProperty(p, "prefGpsAccuracyForced", false);
        addressUpdateDelayPref = new PrefLongProperty(10000L, p, "prefAddressUpdateDelay");
        useEnglishAddressPref = new PrefBooleanProperty(p, "prefEnglishAddress", false);
        // One GPX track point every 1000 ms by default; getShowLocationPref returns this value.
        gpxIntervalPref = new PrefIntProperty("prefGpxInterval", 1000, p, 0);

        visibleControlsPref = new PrefStringSetProperty("prefVisibleControls", null, p, 29);
        subtitlesSizePref = new PrefIntProperty("prefSubtitlesSize", 10, p, 1);
        floatSizeIncreasePref = new PrefIntProperty("prefFloatSizeIncrease", 10, p, 1);
        // The literal 0xFFFFFFFF is the int -1 with all bits set, which as an ARGB colour is fully
        // opaque white.
        subtitlesColorPref = new PrefIntProperty("prefSubtitlesColor", 0xFFFFFFFF, p, 1);
        subtitlesTransparencyPref = new PrefIntProperty("prefSubtitlesTransparency", 100, p, 1);
        // overlayItemsPref and overlayButtonsPref are read only after stringSet has found their
        // key in the store, so their null default never reaches callers of getButtons or
        // getOverlayButtons.
        overlayItemsPref = new PrefStringSetProperty("prefOverlayItems", null, p, 29);
        overlayButtonsPref = new PrefStringSetProperty("prefOverlayButtons", null, p, 29);
        isAutoLockVibratePref$delegate = new PrefBooleanProperty(p, "prefAutoLockVibrate", true);
        lockButtonPref = new PrefBooleanProperty(p, "prefLockButton", true);
        animationCirclePref = new PrefBooleanProperty(p, "prefAnimationCircle", true);
        rulesStartStopPref = new PrefBooleanProperty(p, "prefRulesStartStop", false);
        messageEnabledPref = new PrefBooleanProperty(p, "prefMessageEnabled", false);
        // These two use the PrefLongProperty constructor that takes no default argument, unlike
        // the other long settings.
        messageValuePref = new PrefLongProperty(p, "prefMessageValue");
        launchCountPref = new PrefLongProperty(p, "prefLaunchCount");
        reviewRequestedPref = new PrefBooleanProperty(p, "prefReviewRequested", false);

        floatWindowXPref = new PrefIntProperty("prefFloatWindowX", 0, p, 1);
        floatWindowYPref = new PrefIntProperty("prefFloatWindowY", 0, p, 1);
        floatWindowLandXPref = new PrefIntProperty("prefFloatWindowLandX", 0, p, 1);
        floatWindowLandYPref = new PrefIntProperty("prefFloatWindowLandY", 0, p, 1);
        // Aliases of the four floatWindow delegates above, not separate keys.
        portraitXPref = floatWindowXPref;
        portraitYPref = floatWindowYPref;
        landscapeXPref = floatWindowLandXPref;
        landscapeYPref = floatWindowLandYPref;
        // Both tap settings are stored as strings with default "0", not as ints.
        uiClickPref = new PrefStringProperty(p, "prefUiClick", "0");
        uiLongClickPref = new PrefStringProperty(p, "prefUiLongClick", "0");
        dayNightModePref = new PrefIntProperty("prefScreenAutoDayNightMode", 0, p, 0);
        subtitlesDateFormatPref = new PrefStringProperty(p, "prefSubtitlesDateFormat", "");
        subtitlesTimeFormatPref = new PrefStringProperty(p, "prefSubtitlesTimeFormat", "");
        interfacePlayerAskWhichPref = new PrefBooleanProperty(p, "prefPlayerAskWhich", false);
        // Alias of the line above.
        interfacePlayerAskWhichPref$delegate = interfacePlayerAskWhichPref;
        showSpeedPref = new PrefBooleanProperty(p, "prefShowSpeed", true);
        showDatetimePref = new PrefBooleanProperty(p, "prefShowDatetime", true);
        showGforcePref = new PrefBooleanProperty(p, "prefShowGforce", false);
        useObd2Pref = new PrefBooleanProperty(p, "prefUseObd2", false);
        timeLapsePref = new PrefIntProperty("prefTimeLapse", 0, p, 0);
        ignoreShortVideoPref = new PrefIntProperty("prefIgnoreShortVideo", 0, p, 0);
        overlayPositionPref = new PrefBooleanProperty(p, "prefOverlayPositionEnd", false);
        externalTriggersEnabled = new PrefBooleanProperty(p, "prefExternalTriggers", true);
    }

    /**
     * Builds the KProperty for one setting name as a mutable property reference on AppPreferences,
     * passed through kotlin's Reflection. Only the static array calls it, once per name, so each
     * index maps to one fixed object for the life of the process.
     */
    private static KProperty property(String name) {
        // Capitalises the first letter and adds a fixed suffix: "cameraIdx" becomes
        // "getCameraIdx()Ljava/lang/Object;". charAt(0) needs a non-empty name, and every name in
        // the array has one.
        String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "()Ljava/lang/Object;";
        return Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppPreferences.class, name, getter, 0));
    }

    /**
     * No bounds check is made. An index outside 0..108 throws ArrayIndexOutOfBoundsException when
     * the accessor runs, not when the class is built.
     */
    private static KProperty p(int index) {
        return propertyDescriptors[index];
    }

    // ---- camera ----

    public String getCameraIdx() {
        return cameraIdPref.getValue(this, p(0));
    }

    /**
     * getCameraId and cameraId both return getCameraIdx, so all three names give one value.
     */
    public String getCameraId() {
        return getCameraIdx();
    }

    public String cameraId() {
        return getCameraIdx();
    }

    public boolean isVideoHevcEnabled() {
        // Index 1 is hevc. isVideoHevcEnabled is the method the aliases below and getVideoSize go
        // through.
        return hevcPref.getValue(this, p(1));
    }

    public boolean getPreviewModeEnabled() {
        return isVideoHevcEnabled();
    }

    public boolean useHevc() {
        return isVideoHevcEnabled();
    }

    public boolean getHevc() {
        return isVideoHevcEnabled();
    }

    /**
     * Writes through the same delegate and index as the reads above, so the change is seen at once
     * by every HEVC alias.
     */
    public void setHevc(boolean value) {
        hevcPref.setValue(this, p(1), value);
    }

    public boolean getHevcFailed() {
        return hevcFailedPref.getValue(this, p(2));
    }

    public void setHevcFailed(boolean value) {
        hevcFailedPref.setValue(this, p(2), value);
    }

    public boolean getCodecChecked() {
        return codecCheckedPref.getValue(this, p(3));
    }

    public void setCodecChecked(boolean value) {
        codecCheckedPref.setValue(this, p(3), value);
    }

    /** The sizes saved for the legacy camera, else the camera's video sizes. */
    public List<Size> getSupportedPreviewSizesRatio() {
        // Parses the comma-separated text that saveSupportedSizes writes: "1920x1080,1280x720"
        // gives two sizes in that order. An empty value splits into one empty string, which the
        // length check drops, so with nothing saved the result is an empty list. A malformed entry
        // makes Size.parseSize throw NumberFormatException, and this method does not catch it.
        List<Size> sizes = new ArrayList<>();
        for (String s : supportedSizesPref.getValue(this, p(19)).split(",")) {
            if (s.length() > 0) {
                sizes.add(Size.parseSize(s));
            }
        }
        return sizes;
    }

    public void setSupportedPreviewSizesRatio(List<Size> sizes) {
        saveSupportedSizes(sizes);
    }

    /**
     * Joins each Size in its toString form, WIDTHxHEIGHT, which is what Size.parseSize reads back.
     * An empty list stores "", which reads back as an empty list.
     */
    public void saveSupportedSizes(List<Size> sizes) {
        StringBuilder sb = new StringBuilder();
        for (Size size : sizes) {
            // The comma goes before every entry after the first, so the text has no leading or
            // trailing separator.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(size.toString());
        }
        supportedSizesPref.setValue(this, p(19), sb.toString());
    }

    /** The size picked by index among the supported sizes; 1920x1080 when none are known. */
    public Size getVideoSize() {
        // The sizes saved in the preferences come first. Only when none are saved is the camera
        // asked for the video sizes of the current camera id and codec. A failure there is printed
        // and the list stays empty, which leads to the 1920x1080 fallback.
        List<Size> sizes = getSupportedPreviewSizesRatio();
        if (sizes.isEmpty()) {
            try {
                sizes = CameraSupport.instance.getVideoSizes(context, getCameraIdx(), isVideoHevcEnabled());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (sizes.isEmpty()) {
            return new Size(1920, 1080);
        }
        int index = videoSizeIdxPref.getValue(this, p(4));
        // The index is clamped into range, never trusted as stored. With 3 sizes, index 7 selects
        // sizes.get(2) and index -1 selects sizes.get(0).
        return sizes.get(Math.max(0, Math.min(index, sizes.size() - 1)));
    }

    public Size videoSize() {
        return getVideoSize();
    }

    /** The saved fps range, or null to leave the camera's own. */
    public Range<Integer> getVideoFpsRange() {
        // An empty string gives null, so the camera keeps its own range. Any other text is handed
        // to CameraRangeUtilsKt.parseRange, and the result is cast to Range<Integer> without a
        // check.
        String json = videoFpsPref.getValue(this, p(5));
        return json.length() == 0 ? null : (Range<Integer>) CameraRangeUtilsKt.parseRange(json);
    }

    public Range<Integer> fpsRange() {
        return getVideoFpsRange();
    }

    public int getVideoFocusMode(boolean night) {
        // The night flag chooses the night key (index 7) over the day key (index 6). getSceneMode
        // and getExposure below follow the same pattern with their own pairs of indices.
        return night ? videoFocusNightPref.getValue(this, p(7)) : videoFocusPref.getValue(this, p(6));
    }

    public int getSceneMode(boolean night) {
        return night ? sceneModeNightPref.getValue(this, p(9)) : sceneModePref.getValue(this, p(8));
    }

    public int getExposure(boolean night) {
        return night ? exposureNightPref.getValue(this, p(11)) : exposurePref.getValue(this, p(10));
    }

    public boolean getVideoStabilization() {
        return videoStabilizationPref.getValue(this, p(13));
    }

    public float getOpticalZoom() {
        return opticalZoomPref.getValue(this, p(15));
    }

    public int getVideoOrientation() {
        return orientationDelegate.getValue(this, p(20));
    }

    public int displayRotation() {
        return getVideoOrientation();
    }

    /** The zoom ratio; the preference keeps it in tenths. */
    public float getZoomLevel() {
        // The division by 10.0f keeps the fraction: a stored 15 gives 1.5f, where integer division
        // would give 1.
        return zoomPref.getValue(this, p(21)) / 10.0f;
    }

    public float getZoom() {
        return getZoomLevel();
    }

    /** 0 day, 1 night, 2 automatic by the time of day. */
    public int getDayNightMode() {
        return dayNightModePref.getValue(this, p(97));
    }

    public void setDayNightMode(int mode) {
        dayNightModePref.setValue(this, p(97), mode);
    }

    public boolean getLowLight() {
        return lowLightDelegate.getValue(this, p(49));
    }

    /**
     * Keeps the settings of the current camera (CameraSettings) and switches to cameraId, restoring
     * what was kept for it, or the defaults when nothing was.
     */
    public void saveCameraSettings(String cameraId) {
        // Steps in order: snapshot the current camera's values as JSON, switch the camera id, then
        // either restore the snapshot of the new camera or clear the per-camera keys. The
        // supported sizes are not in the snapshot and are dropped in both branches. If cameraId
        // equals the current id, the snapshot just written is read straight back.
        Gson gson = new Gson();
        // The arguments are positional and must keep the parameter order of the CameraSettings
        // constructor; note that the night exposure comes before the day exposure. Swapping two
        // arguments of the same type would store each value under the other field, with no error.
        CameraSettings current = new CameraSettings(
                videoSizeIdxPref.getValue(this, p(4)),
                videoFocusPref.getValue(this, p(6)),
                videoFocusNightPref.getValue(this, p(7)),
                videoFpsPref.getValue(this, p(5)),
                zoomPref.getValue(this, p(21)),
                opticalZoomPref.getValue(this, p(15)),
                videoStabilizationPref.getValue(this, p(13)),
                sceneModePref.getValue(this, p(8)),
                sceneModeNightPref.getValue(this, p(9)),
                exposureNightPref.getValue(this, p(11)),
                exposurePref.getValue(this, p(10)),
                videoFlipXPref.getValue(this, p(14)),
                aperture.getValue(this, p(17)));
        // The key is built with getCameraIdx before cameraIdPref changes, so the snapshot is filed
        // under the camera being left. Moving the setValue above this line would file the old
        // camera's values under the new id.
        preferences.edit().putString(CAMERA_SETTINGS_PREFIX + getCameraIdx(), gson.toJson(current)).apply();
        cameraIdPref.setValue(this, p(0), cameraId);
        // SharedPreferences.apply updates the in-memory map at once, so this read sees any
        // snapshot written just above, even while the disk write is still pending.
        String saved = preferences.getString(CAMERA_SETTINGS_PREFIX + cameraId, null);
        if (saved == null) {
            // With no snapshot for the new camera, the listed keys are removed in one edit, so
            // later reads no longer return the previous camera's values.
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : new String[]{videoSizeIdxPref.key, videoFocusPref.key, videoFocusNightPref.key,
                    videoFpsPref.key, zoomPref.key, opticalZoomPref.key, videoStabilizationPref.key,
                    sceneModePref.key, sceneModeNightPref.key, exposureNightPref.key, exposurePref.key,
                    videoFlipXPref.key, aperture.key, supportedSizesPref.key}) {
                editor.remove(key);
            }
            editor.apply();
            return;
        }
        // Reads JSON written by gson.toJson above. Text that Gson cannot parse throws, and this
        // method does not catch it.
        CameraSettings next = gson.fromJson(saved, CameraSettings.class);
        videoSizeIdxPref.setValue(this, p(4), next.getPrefVideoSizeIdx());
        videoFocusPref.setValue(this, p(6), next.getPrefVideoFocus());
        videoFocusNightPref.setValue(this, p(7), next.getPrefVideoFocusNight());
        // A snapshot with no fps range stores "", which getVideoFpsRange turns into null rather
        // than a parse attempt.
        videoFpsPref.setValue(this, p(5), next.getPrefVideoFps() != null ? next.getPrefVideoFps() : "");
        zoomPref.setValue(this, p(21), next.getPrefZoom());
        opticalZoomPref.setValue(this, p(15), next.getPrefOpticalZoom());
        videoStabilizationPref.setValue(this, p(13), next.getPrefVideoStabilization());
        sceneModePref.setValue(this, p(8), next.getPrefVideoControlSceneMode());
        sceneModeNightPref.setValue(this, p(9), next.getPrefVideoControlSceneModeNight());
        exposureNightPref.setValue(this, p(11), next.getPrefVideoExposureNight());
        exposurePref.setValue(this, p(10), next.getPrefVideoExposure());
        videoFlipXPref.setValue(this, p(14), next.getPrefVideoFlipX());
        aperture.setValue(this, p(17), next.getPrefAperture());
        // The sizes saved for the previous camera are cleared, so getVideoSize falls back to
        // asking the camera for the new camera's sizes.
        preferences.edit().remove(supportedSizesPref.key).apply();
    }

    // ---- recording ----

    public int getVideoBitrate() {
        return videoBitratePref.getValue(this, p(22));
    }

    public void setVideoBitrate(int value) {
        videoBitratePref.setValue(this, p(22), value);
    }

    public int getAudioBitrate() {
        return audioBitratePref.getValue(this, p(23));
    }

    public void setAudioBitrate(int value) {
        audioBitratePref.setValue(this, p(23), value);
    }

    public int getAudioSampleRate() {
        return audioSampleRatePref.getValue(this, p(24));
    }

    public void setAudioSampleRate(int value) {
        audioSampleRatePref.setValue(this, p(24), value);
    }

    public int getAudioSource() {
        return audioSourcePref.getValue(this, p(25));
    }

    public void setAudioSource(int value) {
        audioSourcePref.setValue(this, p(25), value);
    }

    public boolean getAudioSourceOverride() {
        return audioSourceOverridePref.getValue(this, p(26));
    }

    public void setAudioSourceOverride(boolean value) {
        audioSourceOverridePref.setValue(this, p(26), value);
    }

    public boolean getStereo() {
        return stereoPref.getValue(this, p(27));
    }

    public void setStereo(boolean value) {
        stereoPref.setValue(this, p(27), value);
    }

    public boolean getRecordAudio() {
        return recordAudioPref.getValue(this, p(29));
    }

    public void setRecordAudio(boolean value) {
        recordAudioPref.setValue(this, p(29), value);
    }

    /**
     * audioEnabled and isAudioRecording are plain aliases of getRecordAudio; getAudioDisabled
     * returns its negation.
     */
    public boolean audioEnabled() {
        return getRecordAudio();
    }

    public boolean isAudioRecording() {
        return getRecordAudio();
    }

    /**
     * The inverse of getRecordAudio: the default true for prefRecordAudio gives false here.
     */
    public boolean getAudioDisabled() {
        return !getRecordAudio();
    }

    /**
     * Index 30 is loopRecording; RecordingTimerTask branches on this when space runs low.
     */
    public boolean loopRecording() {
        return loopRecordingPref.getValue(this, p(30));
    }

    /** Bytes the loop recording may fill; 0 means no limit. */
    public long storageLimit() {
        return storageLimitPref.getValue(this, p(31));
    }

    /**
     * An alias of storageLimit, in bytes.
     */
    public long getVideoSpace() {
        return storageLimit();
    }

    /** Milliseconds around a lock within which the previous clip is locked as well. */
    public long lockDuration() {
        return lockDurationPref.getValue(this, p(32));
    }

    public boolean getGpxLogging() {
        return gpxLoggingPref.getValue(this, p(33));
    }

    public void setGpxLogging(boolean value) {
        gpxLoggingPref.setValue(this, p(33), value);
    }

    public boolean getMotionDetection() {
        return motionDetectionPref.getValue(this, p(34));
    }

    public void setMotionDetection(boolean value) {
        motionDetectionPref.setValue(this, p(34), value);
    }

    public float getMotionThreshold() {
        return motionThresholdPref.getValue(this, p(35));
    }

    public void setMotionThreshold(float value) {
        motionThresholdPref.setValue(this, p(35), value);
    }

    public boolean getVibration() {
        return vibrationPref.getValue(this, p(36));
    }

    public void setVibration(boolean value) {
        vibrationPref.setValue(this, p(36), value);
    }

    public boolean getAudioDeviceMonitor() {
        return audioDeviceMonitorPref.getValue(this, p(44));
    }

    public void setAudioDeviceMonitor(boolean value) {
        audioDeviceMonitorPref.setValue(this, p(44), value);
    }

    public boolean speechEnabled() {
        return speechPref.getValue(this, p(45));
    }

    public boolean isStartStopVoice() {
        return startStopVoicePref.getValue(this, p(46));
    }

    public boolean locationEnabled() {
        return locationPref.getValue(this, p(47));
    }

    public boolean locationInForeground() {
        return locationInForegroundPref.getValue(this, p(48));
    }

    // ---- storage folders ----

    public String getRecordPathUri() {
        // The folder paths bypass the delegates: the key is read directly with "" as the default,
        // and "" makes folder() fall back to defaultFolderUri.
        return preferences.getString("prefRecordPath", "");
    }

    public void setRecordPathUri(String uri) {
        // apply makes the new uri visible to reads at once; the disk write may finish later.
        preferences.edit().putString("prefRecordPath", uri).apply();
    }

    public String getPhotoPathUri() {
        return preferences.getString("prefPhotoPath", "");
    }

    public void setPhotoPathUri(String uri) {
        preferences.edit().putString("prefPhotoPath", uri).apply();
    }

    /** The saved record folder uri: the photo folder picker keeps its grant (PhotoPickerLambda). */
    public String getRecordPathUri2() {
        // Returns the same stored string as getRecordPathUri.
        return getRecordPathUri();
    }

    /**
     * The first recording dir of the device; null when the system folder picker is there, so
     * the user picks one.
     */
    private Uri defaultFolderUri() {
        // When the system can show a document-tree picker there is no default folder, so folder()
        // returns null until the user has picked one and a path is saved.
        if (StorageUtils.hasDocumentTreePicker(context)) {
            return null;
        }
        // Otherwise the first recording dir becomes a file uri. With no dirs the result is null as
        // well.
        List<File> dirs = StorageUtils.getRecordingDirs(context, false);
        return dirs.isEmpty() ? null : Uri.fromFile(dirs.get(0));
    }

    private ClipItem folder(String saved, boolean photo, boolean create) {
        // A saved uri string always wins over the default. For example, saved "" with no picker
        // and a first dir D gives Uri.fromFile(D), while saved "" with a picker gives null.
        Uri uri = saved.length() > 0 ? Uri.parse(saved) : defaultFolderUri();
        if (uri == null) {
            // Without a saved or default folder every ClipItem getter in this section returns
            // null, so callers must handle null.
            return null;
        }
        // create: the DroidDashcam folder (and Photos in it) made under the chosen one.
        return create ? StorageUtils.sharedInstance.getOrCreateFolder(context, uri, photo, true)
                : StorageUtils.documentFileFromUri(context, uri, null);
    }

    /**
     * The create flag is passed on. true builds the app folders under the chosen uri; false only
     * wraps the uri as a ClipItem.
     */
    public ClipItem getRecordDocument(boolean create) {
        return folder(getRecordPathUri(), false, create);
    }

    public ClipItem getPhotoDocument(boolean create) {
        return folder(getPhotoPathUri(), true, create);
    }

    /**
     * getRecordFolder, getStorageFolder, storageDir and getSavedFolder all delegate to
     * getRecordDocument, so they give the same folder for the same create flag.
     */
    public ClipItem getRecordFolder(boolean create) {
        return getRecordDocument(create);
    }

    public ClipItem getPhotoFolder(boolean create) {
        return getPhotoDocument(create);
    }

    public ClipItem getStorageFolder(boolean create) {
        return getRecordDocument(create);
    }

    public ClipItem storageDir(boolean create) {
        return getRecordDocument(create);
    }

    public ClipItem getSavedFolder(boolean create) {
        return getRecordDocument(create);
    }

    public ClipItem getDefaultFolder(boolean create) {
        // Passes "" on purpose, so the saved record path is ignored and only the device default,
        // or null, is returned.
        return folder("", false, create);
    }

    // ---- video subtitles ----

    public boolean isSubtitleDatetimeSelected() {
        return subtitlesDatetimePref.getValue(this, p(38));
    }

    public boolean isSubtitleAddressSelected() {
        return subtitlesAddressPref.getValue(this, p(39));
    }

    public boolean isSubtitlesLocationAddress() {
        return isSubtitleAddressSelected();
    }

    public boolean isSubtitleCoordinatesSelected() {
        return subtitlesCoordinatesPref.getValue(this, p(40));
    }

    public boolean isSubtitleSpeedSelected() {
        return subtitlesSpeedPref.getValue(this, p(41));
    }

    public boolean hasSubtitleAltitude() {
        return subtitlesAltitudePref.getValue(this, p(42));
    }

    /** Whether any subtitle needs the location. */
    public boolean hasLocationSubtitles() {
        // The datetime subtitle is not counted: only the speed, coordinates, address or altitude
        // subtitle makes this true.
        return isSubtitleSpeedSelected() || isSubtitleCoordinatesSelected() || isSubtitleAddressSelected() || hasSubtitleAltitude();
    }

    public int getSubtitlesColorPref() {
        // Index 79 is subtitlesColor; the default is opaque white.
        return subtitlesColorPref.getValue(this, p(79));
    }

    // ---- interface ----

    public boolean isImperialUnits() {
        return imperialUnitsPref.getValue(this, p(50));
    }

    /**
     * An alias of isImperialUnits.
     */
    public boolean isUseMiles() {
        return isImperialUnits();
    }

    public boolean isKeepScreenOnWhileRecOnly() {
        return keepScreenOnWhileRecOnlyPref.getValue(this, p(52));
    }

    public boolean hasFlashUi() {
        return flashUiPref.getValue(this, p(58));
    }

    public boolean hasLockButton() {
        return lockButtonPref.getValue(this, p(84));
    }

    public boolean isAnimationCircle() {
        return animationCirclePref.getValue(this, p(85));
    }

    public boolean isRulesStartStop() {
        return rulesStartStopPref.getValue(this, p(86));
    }

    public boolean isMessageEnabled() {
        return messageEnabledPref.getValue(this, p(87));
    }

    public long getMessageValue() {
        return messageValuePref.getValue(this, p(88));
    }

    public long getLaunchCount() {
        return launchCountPref.getValue(this, p(89));
    }

    public void setLaunchCount(long value) {
        launchCountPref.setValue(this, p(89), value);
    }

    public boolean getReviewRequested() {
        return reviewRequestedPref.getValue(this, p(90));
    }

    public void setReviewRequested(boolean value) {
        reviewRequestedPref.setValue(this, p(90), value);
    }

    private Set<String> strings(int... ids) {
        // Turns resource ids into their strings. Being a HashSet, it drops duplicates and keeps no
        // order. An unknown id makes getString throw.
        Set<String> set = new HashSet<>();
        for (int id : ids) {
            set.add(context.getString(id));
        }
        return set;
    }

    /**
     * Checks whether the key exists, not whether the set is empty. A user who cleared every option
     * gets an empty set back, while a key never written gives the full default set. The index must
     * be the setting's own position in propertyDescriptors.
     */
    private Set<String> stringSet(PrefStringSetProperty pref, int index, int... defaultIds) {
        // The defaults are the option strings, read only when nothing was saved yet.
        return preferences.contains(pref.key) ? pref.getValue(this, p(index)) : strings(defaultIds);
    }

    /**
     * The controls the floating window shows (ControlPanelBinding reads them under this name): the
     * overlay-buttons choice, which also decides what the window observes.
     */
    public Set<String> getVisibleControls() {
        return getOverlayButtons();
    }

    /** The info items shown over the preview (all by default). */
    public Set<String> getButtons() {
        // Index 81 is overlayItems. The five ids are only resolved when nothing has been saved
        // under prefOverlayItems yet.
        return stringSet(overlayItemsPref, 81, 2131952119, 2131952123, 2131952124, 2131952127, 2131952131);
    }

    /**
     * An alias of getButtons.
     */
    public Set<String> overlayItems() {
        return getButtons();
    }

    /** The buttons of the floating window (all by default). */
    public Set<String> getOverlayButtons() {
        // Index 82 is overlayButtons. The eight default ids are resolved only when
        // prefOverlayButtons has never been written.
        return stringSet(overlayButtonsPref, 82, 2131952058, 2131952059, 2131952061, 2131952062,
                2131952063, 2131952064, 2131952065, 2131952066);
    }

    // ---- launching and automatic start/stop ----

    public String getLaunchApp() {
        return launchOtherAppAutoPref.getValue(this, p(53));
    }

    public String getLaunchAppPackage() {
        // An alias of getLaunchApp; the stored value defaults to "".
        return getLaunchApp();
    }

    public boolean keepInBackground() {
        return keepInBackgroundPref.getValue(this, p(54));
    }

    public boolean isFloatingWindowEnabled() {
        return floatingWindowPref.getValue(this, p(57));
    }

    public boolean isPowerAutoStart() {
        return powerAutoStartPref.getValue(this, p(60));
    }

    public boolean isBlAutoStart() {
        return bluetoothAutoStartPref.getValue(this, p(62));
    }

    public boolean isAuxAutoStart() {
        return auxAutoStartPref.getValue(this, p(63));
    }

    /**
     * True when any one of the power, Bluetooth or aux automatic starts is on. The
     * power-with-Bluetooth requirement read by checkPowerWithBluetooth plays no part here.
     */
    public boolean hasAutoStartEnabled() {
        return isPowerAutoStart() || isBlAutoStart() || isAuxAutoStart();
    }

    /**
     * startOnPowerConnected and startOnBluetoothConnected are aliases of isPowerAutoStart and
     * isBlAutoStart.
     */
    public boolean startOnPowerConnected() {
        return isPowerAutoStart();
    }

    public boolean startOnBluetoothConnected() {
        return isBlAutoStart();
    }

    public boolean startOnPowerWithBluetooth() {
        return isBlAutoStart();
    }

    public boolean startOnAuxConnected() {
        return isAuxAutoStart();
    }

    public boolean startOnHeadsetPlug() {
        return isAuxAutoStart();
    }

    /**
     * Index 64, key prefBluetoothRequiresPower; blRequiresPower reaches the same delegate.
     */
    public boolean checkPowerWithBluetooth() {
        return requirePowerAndBluetoothPref.getValue(this, p(64));
    }

    public boolean stopOnPowerDisconnected() {
        return powerAutoStopPref.getValue(this, p(65));
    }

    public boolean stopOnBluetoothDisconnected() {
        return bluetoothAutoStopPref.getValue(this, p(66));
    }

    /**
     * The aux stop reads the headset-unplug key prefHeadsetUnplugStop at index 61, not a key with
     * aux in its name.
     */
    public boolean stopOnAuxDisconnected() {
        return headsetUnplugPref.getValue(this, p(61));
    }

    /** The Bluetooth devices (addresses) picked for the automatic start; empty means any. */
    public Set<String> getSelectedBluetoothAddresses() {
        return bluetoothDevicesPref.getValue(this, p(67));
    }

    /**
     * getUserSelectedAddresses and getCheckerEntries return the same set as
     * getSelectedBluetoothAddresses.
     */
    public Set<String> getUserSelectedAddresses() {
        return getSelectedBluetoothAddresses();
    }

    public Set<String> getCheckerEntries() {
        return getSelectedBluetoothAddresses();
    }

    // ---- location ----

    /** True: the system location providers; false: the fused location provider. */
    public boolean isLocationMode() {
        return locationModePref.getValue(this, p(68));
    }

    /** Milliseconds between location updates. */
    public long getLocationFrequency() {
        // Default 1000 ms, key prefLocationFrequency.
        return locationFrequencyPref.getValue(this, p(69));
    }

    public boolean getUseGpsOnly() {
        return useGpsOnlyPref.getValue(this, p(70));
    }

    /** Fixes with an accuracy radius (metres) at or above this are dropped. */
    public int getGpsAccuracy() {
        return gpsAccuracyPref.getValue(this, p(71));
    }

    public boolean isGpsAccuracyForced() {
        return gpsAccuracyForcedPref.getValue(this, p(72));
    }

    /**
     * Default 10000 ms, key prefAddressUpdateDelay.
     */
    public long getAddressUpdateDelay() {
        return addressUpdateDelayPref.getValue(this, p(73));
    }

    public boolean getUseEnglishAddress() {
        return useEnglishAddressPref.getValue(this, p(74));
    }

    /** Milliseconds between GPX track points. */
    public int getShowLocationPref() {
        // Reads prefGpxInterval at index 75. The default 1000 gives one track point per second.
        return gpxIntervalPref.getValue(this, p(75));
    }
}
