package com.quadelix.droiddashcam.ui.rec

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.widget.ImageView
import android.graphics.drawable.Drawable
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ads.consent.AdController
import ads.consent.MultiCaseCallback
import ads.model.BannerHolder
import app.camera.ActivityRef
import app.camera.CameraController
import app.camera.util.CameraSupport
import app.camera.util.PermissionHelper
import app.camera.util.StorageUtils
import app.databinding.recording.PlayerControlsBinding
import app.databinding.recording.RecordingOverlayBinding
import app.dialogs.MessageDialogListener
import app.location.LocationTracker
import app.recorder.ui.CheckCameraCoroutine
import app.recorder.ui.DelayedCallbackCoroutine
import app.recorder.ui.EnumSwitchMap
import app.recorder.ui.FreeSpaceAction
import app.recorder.ui.IsRecordingReference
import app.recorder.ui.LifecycleObserveCoroutine
import app.recorder.ui.LoadAppIconCoroutine
import app.recorder.ui.LocationSettingsListener
import app.recorder.ui.PinchZoomListener
import app.recorder.ui.RecActionLambda
import app.recorder.ui.RecActivityClickListener
import app.recorder.ui.RecDialogActionListener
import app.recorder.ui.RecDialogChoiceListener
import app.recorder.ui.RecGestureListener
import app.recorder.ui.RecInitCoroutine
import app.recorder.ui.RecResultCallback
import app.recorder.ui.RecStartCoroutine
import app.recorder.ui.RecViewModel
import app.recorder.ui.RecordingFileStore
import app.recorder.ui.ReviewPromptCoroutine
import app.recorder.ui.SaveLoopCoroutine
import app.recorder.ui.ShowInfoDialogCoroutine
import app.recorder.ui.ShowPermissionDialogCoroutine
import app.recorder.ui.StopPreviewCoroutine
import app.recorder.ui.TempFileCoroutine
import app.recording.RecorderCallback
import app.recording.RecorderState
import app.recording.RecordingController
import app.recording.RecordingState
import app.recording.model.AppPreferences
import app.util2.FontLoadCallback
import com.quadelix.droiddashcam.R
import com.quadelix.droiddashcam.app.App
import com.quadelix.droiddashcam.service.BluetoothPowerAuxReceiver
import com.quadelix.droiddashcam.service.PowerService
import com.quadelix.droiddashcam.service.RecorderService
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The recording screen and launcher: the camera preview, the status overlay (activity_rec through
 * RecordingOverlayBinding) and its buttons, gestures, dialogs and activity results, all through the
 * helpers of app/recorder/ui. The camera, recorder and location controllers are the App's
 * (FontLoadCallback creates them); the recorder service keeps them while recording goes on
 * without the screen.
 */
class RecActivity : AppCompatActivity(), MessageDialogListener, app.settings.BindingProvider {

    /** The billing state the donation dialog (RecActivityClickListener 3) reads; null until the ads start. */
    override fun getAdsState(): app.lifecycle.jobs.BillingBase? = adManager?.interstitialState

    @JvmField
    var adManager: AdController? = null

    /** The activity_rec binding (a RecordingOverlayBinding). */
    @JvmField
    var cameraView: PlayerControlsBinding? = null

    @JvmField
    var sessionManager: CameraController? = null

    @JvmField
    var recorderController: RecordingController? = null

    @JvmField
    var locationTracker: LocationTracker? = null

    @JvmField
    var permissionHelper: PermissionHelper? = null

    /** Folder picker for the record folder, then a start when the camera is ready (RecResultCallback 0). */
    @JvmField
    var micPermissionLauncher: ActivityResultLauncher<Intent>? = null

    /** Folder picker for the record folder, then the camera resumes (RecResultCallback 2). */
    @JvmField
    var storagePermissionLauncher: ActivityResultLauncher<Intent>? = null

    /** Folder picker for the photo folder, then the photo is taken (RecResultCallback 1). */
    @JvmField
    var photoFolderLauncher: ActivityResultLauncher<Intent>? = null

    /** The notification permission (API 33+); the result goes on to the capture permissions (RecResultCallback 3). */
    private var notificationPermissionLauncher: ActivityResultLauncher<String>? = null

    @JvmField
    var zoomLevel = 1.0f

    /** True until the first automatic start check of this screen ran (RecordingStarter). */
    @JvmField
    var firstSession = true

    /** A start that waits for the camera controller (RecResultCallback 0). */
    @JvmField
    var pendingFirstConsent = false

    /** A location job that waits for the camera controller (RecResultCallback 1). */
    @JvmField
    var pendingSecondConsent = false

    /** Set when the screen is left for the settings; the overlay permission is checked on return. */
    @JvmField
    var pendingOverlayCheck = false

    /** Set when the app's system settings page was opened; the permissions are asked again on return. */
    @JvmField
    var pendingSettingsOpen = false

    /** The running photo capture (a Job); RecActionLambda 8 clears it when the photo is saved. */
    @JvmField
    var pendingLocationJob: Any? = null

    @JvmField
    var dialog: Dialog? = null

    /** The stop-recording dialog; RecordingController dismisses it when the recording stops. */
    @JvmField
    var pendingDialog: Dialog? = null

    private var previewSurface: Surface? = null
    private var notificationPermissionAsked = false
    private val triggerReceiver = BluetoothPowerAuxReceiver()
    private var triggerReceiverRegistered = false
    private lateinit var gestureDetector: GestureDetector
    private lateinit var scaleDetector: ScaleGestureDetector

    val prefs: AppPreferences
        get() = (application as App).getPreferences()

    val viewModel: RecViewModel by viewModels()

    val fragmentRegistry: FragmentManager
        get() = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionStarted = true
        val app = application as App
        val prefs = app.getPreferences()
        val repository = app.getMediaRepository()

        micPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback(0))
        storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback(2))
        photoFolderLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback(1))
        notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), resultCallback(3))
        permissionHelper = PermissionHelper(this, this, prefs, RecActionLambda(this, 8))

        val camera = FontLoadCallback.getRecordingController(app, prefs, repository, Dispatchers.IO)
        val recorder = FontLoadCallback.getMainController(app, prefs, repository, Dispatchers.IO)
        val location = FontLoadCallback.getServiceController(app, prefs, repository, Dispatchers.IO)
        sessionManager = camera
        recorderController = recorder
        locationTracker = location
        camera.activityCallback = ActivityRef(this)
        recorder.activityCallback = RecorderCallback(this, 1)

        val binding: PlayerControlsBinding = DataBindingUtil.setContentView(this, R.layout.activity_rec)
        cameraView = binding
        binding.lifecycleOwner = this
        binding.setPrefs(prefs)
        binding.setRecorderStatus(recorder.stateData)
        // The free-space text (FreeSpaceAction) is the info line ("... free"); the status text,
        // cleared when a recording stops, is the caption.
        binding.setInfoText(recorder.elapsedView)
        binding.setMessageText(recorder.messageView)
        binding.setCaptionText(recorder.statusView)
        binding.setIndicatorVisible(recorder.micView)
        binding.setIsRecording(repository.recordingState)
        binding.setTimerActive(repository.lockedState)
        @Suppress("UNCHECKED_CAST")
        binding.setLocation(repository.location as androidx.lifecycle.LiveData<Location>)
        binding.setLocationStatus(location.providerState)
        binding.setItemCount(location.gpsStatusView)
        binding.setFlashOn(camera.recordingFlagPublic)
        binding.setToggleFlag(ObservableBoolean(prefs.getAudioDisabled()))
        binding.setZoomLevel(prefs.getZoom())

        val adContainer = binding.rootFrame
        val banner = BannerHolder("YOUR_AD_UNIT_ID", adContainer, true, "ad_main_screen_enabled", null,
            "ad_main_screen_top_padding", "ad_main_screen_bottom_padding", true, null)
        // The launcher screen passes enabled = true: it runs consent and the ads SDK start-up, after
        // which the settings and videos screens (enabled left at false) show their banners too.
        adManager = AdController(savedInstanceState, true, this, this, this, MultiCaseCallback(this, 6),
            false, false, null, banner, null, null, arrayOf(), 221056)

        PowerService.startIfEnabled(this)
        bindControls(binding)
        bindPreview(binding)

        // The automatic jobs of the screen.
        launchTask(RecInitCoroutine(this, null))
        lifecycleScope.launch { LifecycleObserveCoroutine(this@RecActivity, clockFormat()).run() }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                @Suppress("UNCHECKED_CAST")
                SaveLoopCoroutine(
                    IsRecordingReference(0) as () -> Boolean,
                    RecordingFileStore(this@RecActivity, prefs),
                    recorder.elapsedData,
                    FreeSpaceAction(recorder, 0) as (String?) -> Unit
                ).run()
            }
        }
        lifecycleScope.launch { ReviewPromptCoroutine(this@RecActivity).run() }
    }

    /** The buttons of activity_rec and the cases of RecActivityClickListener they run. */
    private fun bindControls(binding: PlayerControlsBinding) {
        // The views by what they show (the bind code's names, see RecordingOverlayBinding).
        val controls = binding.layoutControlView
        controls.root.findViewById<View>(R.id.controls_view)!!.setOnClickListener(RecActivityClickListener(this, 13))
        controls.okButton.setOnClickListener { RecActionLambda(this, 4).invoke() }
        controls.retryButton.setOnClickListener(RecActivityClickListener(this, 11))
        (binding as RecordingOverlayBinding).pauseButton.setOnClickListener(RecActivityClickListener(this, 12))
        binding.speedText.setOnClickListener(RecActivityClickListener(this, 10))
        binding.switchCameraButton.setOnClickListener(RecActivityClickListener(this, 5))
        binding.altitudeView.setOnClickListener(RecActivityClickListener(this, 1))
        binding.addressView.setOnClickListener(RecActivityClickListener(this, 6))
        binding.coordinatesView.setOnClickListener(RecActivityClickListener(this, 2))
        // The torch (base field galleryButton; the bind code calls it flashButton).
        binding.galleryButton.setOnClickListener { sessionManager?.onRelease() }
        binding.datetimeView.setOnClickListener(RecActivityClickListener(this, 17))
        binding.zoomView.setOnClickListener(RecActivityClickListener(this, 4))
        binding.cancelButton.setOnClickListener(RecActivityClickListener(this, 7))
        binding.serviceMessageView.setOnClickListener(RecActivityClickListener(this, 8))
        binding.warningLabel.setOnClickListener(RecActivityClickListener(this, 14))
        binding.locationView.setOnClickListener(RecActivityClickListener(this, 9))
        binding.overlayView.setOnClickListener { takePhoto() }
        binding.secondaryView.setOnClickListener { launchApp() }
        binding.lockButton.setOnClickListener { recorderController?.lockRecording() }
    }


    /** Preview surface, tap / long-press actions and pinch zoom. */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindPreview(binding: PlayerControlsBinding) {
        gestureDetector = GestureDetector(this, RecGestureListener(this))
        scaleDetector = ScaleGestureDetector(this, PinchZoomListener(this))
        val surfaceView = binding.surfaceView ?: return
        surfaceView.setOnTouchListener { _, event: MotionEvent ->
            scaleDetector.onTouchEvent(event)
            if (!scaleDetector.isInProgress) {
                gestureDetector.onTouchEvent(event)
            }
            true
        }
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                previewSurface = holder.surface
                runWhenReady()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                previewSurface = holder.surface
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                previewSurface = null
                // The preview goes on without a display surface, so a recording is not cut.
                val camera = sessionManager
                if (camera != null && camera.cameraDevice != null) {
                    camera.resetSurfaces(false)
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        isVisible.set(true)
        registerTriggers()
        if (pendingSettingsOpen) {
            pendingSettingsOpen = false
            requestCapturePermissions()
        }
        if (pendingOverlayCheck) {
            pendingOverlayCheck = false
            if (Build.VERSION.SDK_INT >= 29 && !android.provider.Settings.canDrawOverlays(this)) {
                launchTask(ShowPermissionDialogCoroutine(this, null))
            }
        }
        lifecycleScope.launch(Dispatchers.IO) { TempFileCoroutine(this@RecActivity).run() }
        loadLaunchAppIcon()
        if (hasPermission(Manifest.permission.CAMERA)) {
            // The record-folder check, then the camera (runWhenReady).
            RecActivityClickListener(this, 15).onClick(cameraView?.root)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Location was switched on from the settings check (LocationSettingsListener): refresh it.
        if (requestCode == LocationSettingsListener.REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            lifecycleScope.launch { DelayedCallbackCoroutine(this@RecActivity).run() }
        }
    }

    override fun onResume() {
        super.onResume()
        isForeground.set(true)
        // A camera error that came while the screen was not in front (CameraController.lastError).
        val camera = sessionManager
        val error = camera?.lastError
        if (camera != null && error != null) {
            camera.lastError = null
            launchTask(RecStartCoroutine(this, error, true, null))
        }
    }

    override fun onPause() {
        isForeground.set(false)
        super.onPause()
    }

    override fun onStop() {
        isVisible.set(false)
        unregisterTriggers()
        // Without a recording the camera is given back; the recorder service keeps it otherwise.
        if (!RecordingState.isActive(false) && !isChangingConfigurations) {
            sessionManager?.closeCamera()
        }
        super.onStop()
    }

    override fun onDestroy() {
        sessionManager?.let { if (it.activityCallback?.activity === this) it.activityCallback = null }
        recorderController?.let { if (it.activityCallback?.target === this) it.activityCallback = null }
        dialog?.dismiss()
        dialog = null
        pendingDialog?.dismiss()
        pendingDialog = null
        cameraView = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            REQUEST_CAPTURE_PERMISSIONS -> {
                if (hasPermission(Manifest.permission.CAMERA)) {
                    onCapturePermissionsGranted()
                } else {
                    // Without the camera nothing works: offer the app's settings page.
                    dialog = AlertDialog.Builder(this)
                        .setTitle(R.string.permission_needed)
                        .setMessage(R.string.camera_permission_needed)
                        .setPositiveButton(R.string.app_settings, RecDialogActionListener(this, 0))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            }
            // Without storage access the recordings cannot be written: tell it (MessageDialog "i5.c").
            REQUEST_STORAGE_READ, REQUEST_STORAGE_WRITE -> if (granted) runWhenReady() else launchTask(ShowInfoDialogCoroutine(this, null))
            REQUEST_LOCATION -> if (granted) startLocationTracking()
        }
    }

    // ---- members the helpers call

    fun isRecording(): Boolean = RecordingState.isActive(false)

    /** Applies zoomLevel to the running preview and the zoom label. */
    fun applyZoom() {
        cameraView?.setZoomLevel(zoomLevel)
        sessionManager?.onPreviewStarted()
    }

    /** After a pinch: the stored zoom changed, show and apply it. */
    fun refreshZoomLevel() {
        applyZoom()
    }

    /** The screen's part after a recording was stopped from here. */
    fun onRecordingStopped() {
        pendingDialog?.dismiss()
        pendingDialog = null
        lifecycleScope.launch(Dispatchers.IO) { TempFileCoroutine(this@RecActivity).run() }
    }

    /**
     * Asks for what recording needs: the notification permission first (API 33+, once), then
     * camera, microphone (when audio is recorded) and location (when location is used).
     */
    fun requestCapturePermissions() {
        if (Build.VERSION.SDK_INT >= 33 && !notificationPermissionAsked
            && !hasPermission(Manifest.permission.POST_NOTIFICATIONS)
        ) {
            notificationPermissionAsked = true
            notificationPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
            return
        }
        val needed = ArrayList<String>()
        needed.add(Manifest.permission.CAMERA)
        if (prefs.audioEnabled()) needed.add(Manifest.permission.RECORD_AUDIO)
        if (prefs.locationEnabled()) needed.add(Manifest.permission.ACCESS_FINE_LOCATION)
        val missing = needed.filter { !hasPermission(it) }
        val helper = permissionHelper
        if (missing.isEmpty() || helper == null) {
            onCapturePermissionsGranted()
        } else {
            PermissionHelper.launchRequest(helper, missing.toTypedArray(), REQUEST_CAPTURE_PERMISSIONS,
                R.string.permission_needed, getString(R.string.capture_permissions_rationale))
        }
    }

    /** Tap / long-press action "location": the location permission, then the location settings check. */
    fun requestLocationConsent() {
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        } else {
            RecActivityClickListener(this, 14).onClick(cameraView?.root)
        }
    }

    /**
     * The camera is (or may now be) usable: open it when needed, put the preview on the screen's
     * surface and run what waited for the camera controller.
     */
    fun runWhenReady() {
        val camera = sessionManager ?: return
        if (!hasPermission(Manifest.permission.CAMERA)) return
        if (camera.cameraDevice == null) {
            // The open ends in ResumePreviewCoroutine, which comes back here.
            if (!camera.isStarting.get()) camera.restartCamera(false)
            return
        }
        val surface = previewSurface
        if (surface != null && surface.isValid && (!camera.openInProgress.get() || camera.isTorchOn.get())) {
            camera.startPreview(surface, null, false)
        }
        if (pendingFirstConsent) {
            pendingFirstConsent = false
            startRecordingIfAllowed()
        }
        if (pendingSecondConsent) {
            pendingSecondConsent = false
            scheduleLocationJob()
        }
    }

    /**
     * Takes a photo with the running camera (also RecResultCallback 1 / RecActionLambda 5 once a
     * photo folder was picked): the flash shows when the shot is taken (RecActionLambda 9),
     * RecActionLambda 8 clears the job when the photo is saved.
     */
    fun scheduleLocationJob() {
        val camera = sessionManager ?: return
        pendingLocationJob = camera.startSession({ RecActionLambda(this, 8).invoke(); Unit }, { RecActionLambda(this, 9).invoke(); Unit })
    }

    /** Photo button: into the photo folder (picked first when it cannot be written), once the preview runs. */
    fun takePhoto() {
        if ((pendingLocationJob as? Job)?.isActive == true) return
        val camera = sessionManager ?: return
        if (!StorageUtils.canWriteToFolder(applicationContext, prefs.getPhotoDocument(true))) {
            photoFolderLauncher?.let { StorageUtils.launchFolderPicker(this, lifecycleScope, it, null) }
        } else if (camera.ready.get()) {
            scheduleLocationJob()
        } else {
            camera.primarySurfaceFunction = { RecActionLambda(this, 5).invoke(); Unit }
        }
    }

    /** Launch-app button: opens the app chosen in the settings. */
    private fun launchApp() {
        packageManager.getLaunchIntentForPackage(prefs.getLaunchAppPackage())?.let { startActivity(it) }
    }

    /** The launch-app button shows the chosen app's icon, and only while that app is installed. */
    private fun loadLaunchAppIcon() {
        val installed = Ref.BooleanRef()
        val icon = Ref.ObjectRef<Any?>()
        val task = LoadAppIconCoroutine(installed, this, prefs.getLaunchAppPackage(), icon, null)
        lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, task as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
            val binding = cameraView ?: return@launch
            binding.setSecondaryVisible(installed.element)
            (binding.secondaryView.getChildAt(0) as? ImageView)?.setImageDrawable(icon.element as Drawable?)
        }
    }

    /** The camera choice: at once, or after a confirmation while recording. */
    fun showCameraSelection() {
        launchTask(CheckCameraCoroutine(this, null))
    }

    /** Asks before stopping a running recording; RecordingController dismisses it on stop. */
    fun showStopRecordingDialog() {
        if (!isRecording()) return
        val stopDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.stop_recording) + "?")
            .setPositiveButton(android.R.string.ok) { _, _ -> stopRecordingFromUser() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        pendingDialog = stopDialog
        stopDialog.show()
    }

    /** Starts recording when the camera permission is there (the record folder was checked before). */
    fun startRecordingIfAllowed() {
        if (!hasPermission(Manifest.permission.CAMERA)) {
            requestCapturePermissions()
            return
        }
        val camera = sessionManager ?: return
        val recorder = recorderController ?: return
        FontLoadCallback.updateRecordingState(this, camera, recorder, false)
    }

    /** Record button: stops a running recording; otherwise checks the record folder, then starts. */
    fun toggleRecording() {
        if (isRecording()) {
            stopRecordingFromUser()
            return
        }
        if (StorageUtils.canWriteToFolder(applicationContext, prefs.getRecordDocument(true))) {
            startRecordingIfAllowed()
        } else {
            // No writable record folder: pick one, then start when the camera is ready.
            permissionHelper?.ensureDocumentTreeAccess(RecActionLambda(this, 1), false)
        }
    }

    /** A camera problem the controller reports (on the main thread). */
    fun showCameraError(msg: String?, fatal: Boolean) {
        if (msg == null) return
        // Shown now: not again on the next return to the screen (onResume).
        sessionManager?.let { if (it.lastError == msg) it.lastError = null }
        if (fatal && isForeground.get()) {
            dialog?.dismiss()
            dialog = AlertDialog.Builder(this)
                .setTitle(R.string.camera_error_title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        } else {
            showMessage(msg)
        }
    }

    fun showMessage(msg: String?) {
        if (msg != null) StorageUtils.showLongMessage(applicationContext, msg)
    }

    // ---- internals

    private fun stopRecordingFromUser() {
        val recorder = recorderController ?: return
        recorder.stopRecorder(true, true, true, false)
        onRecordingStopped()
    }

    private fun onCapturePermissionsGranted() {
        runWhenReady()
        startLocationTracking()
    }

    private fun startLocationTracking() {
        if (prefs.locationEnabled() && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            launchTask(StopPreviewCoroutine(this, null))
        }
    }

    /** Power, Bluetooth and headset start the recording while the screen shows (BluetoothPowerAuxReceiver). */
    private fun registerTriggers() {
        if (triggerReceiverRegistered) return
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction("android.bluetooth.device.action.ACL_CONNECTED")
            addAction(Intent.ACTION_HEADSET_PLUG)
        }
        ContextCompat.registerReceiver(this, triggerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        triggerReceiverRegistered = true
    }

    private fun unregisterTriggers() {
        if (!triggerReceiverRegistered) return
        try {
            unregisterReceiver(triggerReceiver)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        triggerReceiverRegistered = false
    }

    /** Launches one of the compiled suspend lambdas of app/recorder/ui (Java SuspendLambda classes). */
    @Suppress("UNCHECKED_CAST")
    private fun launchTask(task: Any) {
        lifecycleScope.launch(block = task as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> resultCallback(action: Int): ActivityResultCallback<T> =
        RecResultCallback(this, action) as ActivityResultCallback<T>

    private fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun clockFormat(): SimpleDateFormat =
        (android.text.format.DateFormat.getTimeFormat(this) as? SimpleDateFormat)
            ?: SimpleDateFormat("HH:mm", Locale.getDefault())

    companion object {
        const val TAG = "RecActivity"

        /** Intent extra left by the other screens' intents (read, never acted on). */
        const val EXTRA_FROM_OTHER_SCREEN = "com.quadelix.droiddashcam.EXTRA_FROM_OTHER_SCREEN"

        /** Boolean intent extra: start recording once the preview runs (RecordingStarter). */
        const val EXTRA_START_RECORDING = "com.quadelix.droiddashcam.EXTRA_START_RECORDING"

        private const val REQUEST_CAPTURE_PERMISSIONS = 1001
        private const val REQUEST_LOCATION = 1003
        private const val REQUEST_STORAGE_READ = 1005
        private const val REQUEST_STORAGE_WRITE = 1007

        /** True while the screen is started (visible). */
        @JvmField
        val isVisible = AtomicBoolean(false)

        /** True while the screen is resumed. */
        @JvmField
        val isForeground = AtomicBoolean(false)

        /** Set once the screen was created in this process (BootReceiver then leaves auto-start to it). */
        @JvmField
        var sessionStarted = false

        /** Single-choice list of the cameras; a pick goes to RecDialogChoiceListener 1. */
        @JvmStatic
        fun showCameraPicker(activity: RecActivity) {
            val ids = CameraSupport.getCameraIds(activity, false)
            if (ids.isEmpty()) return
            val labels = ids.map { id ->
                activity.getString(
                    if (CameraSupport.isFrontFacing(activity, id)) R.string.camera_choice_front else R.string.camera_choice_back, id
                )
            }.toTypedArray<CharSequence>()
            val checked = ids.indexOf(activity.prefs.getCameraIdx())
            activity.dialog?.dismiss()
            activity.dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.camera_choice_title)
                .setSingleChoiceItems(labels, checked, RecDialogChoiceListener(ids, activity, 1))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        /**
         * Speed of the location in km/h or mph, the number only (the views show the unit beside
         * it); without a speed, or with the -1 that marks a stale fix, "--" when [dashWhenUnknown],
         * else "0".
         */
        @JvmStatic
        fun formatSpeed(context: Context, dashWhenUnknown: Boolean, location: Location?, useMiles: Boolean, rounded: Boolean): String {
            if (location == null || !location.hasSpeed() || location.speed == -1f) {
                return if (dashWhenUnknown) "--" else "0"
            }
            val speed = location.speed * if (useMiles) 2.2369363f else 3.6f
            return if (rounded) speed.roundToInt().toString() else String.format(Locale.getDefault(), "%.1f", speed)
        }

        /** Colour of the satellite count: none red, a few yellow, enough green. */
        @JvmStatic
        fun getCountColor(count: Int?): Int = when {
            count == null || count <= 0 -> 0xFFE53935.toInt()
            count < 4 -> 0xFFFDD835.toInt()
            else -> 0xFF43A047.toInt()
        }

        /** The recorder status line: the error message, "Recording" or nothing. */
        @JvmStatic
        fun getStatusText(context: Context, status: Pair<*, *>?): String? {
            val state = status?.first as? RecorderState ?: return null
            return when (EnumSwitchMap.`$SwitchMap$display$LightMode`[state.ordinal]) {
                1 -> status.second as? String ?: context.getString(R.string.recorder_error)
                2 -> context.getString(R.string.notification_recording)
                else -> null
            }
        }

        /** The record button's icon for the recorder state. */
        @JvmStatic
        fun getTorchIconRes(state: RecorderState?): Int {
            if (state == null) return R.drawable.ic_widget_rec
            return when (EnumSwitchMap.`$SwitchMap$display$LightMode`[state.ordinal]) {
                1 -> R.drawable.ic_warning
                2 -> R.drawable.ic_widget_stop
                else -> R.drawable.ic_widget_rec
            }
        }

        /** True when location is wanted but the GPS and network providers are both off. */
        @JvmStatic
        fun needsLocationWarning(state: Pair<*, *>?, prefs: AppPreferences?): Boolean {
            if (state == null || prefs == null || !prefs.locationEnabled()) return false
            return state.first != true && state.second != true
        }
    }
}
