/*
 * Answers camera capability questions for the Camera2 API, such as zoom, exposure, frame rates,
 * focus and scene modes, video sizes, orientation and the list of usable camera ids, by reading
 * CameraCharacteristics through the system CameraManager. Most queries follow one pattern: look up
 * a per-id HashMap, otherwise read the characteristic, substitute a default when it is missing,
 * store the result and return it. These caches are filled on first use and never cleared here.
 * Several queries depend on each other: supportsZoom relies on getZoomRange having filled
 * zoomRatioCameraIds, and getCameraIds runs isLegacyDevice, which itself calls listCameraIds and
 * fills the id cache first.
 */
package app.camera.util

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.CamcorderProfile
import android.media.MediaCodec
import android.media.MediaRecorder
import android.os.Build
import android.util.Range
import android.util.Size
import com.quadelix.droiddashcam.R
import app.media.CodecSupport
import app.util.AppLogger
import app.text.EncoderProfilesHelper as ProfileHelper
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.math.atan
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.tan

object CameraSupport {
    // Java callers read the object as CameraSupport.instance.
    @JvmField val instance: CameraSupport = this
    /**
     * Caches keyed by camera id. Failed or default results are stored as well, so a camera that
     * could not be read keeps returning that fallback until the process restarts.
     */
    val outputSizesCache = HashMap<String, List<Size>>()
    /**
     * Keys are the camera id, or the id with ":hs" appended for high-speed queries.
     */
    val videoSizesCache = HashMap<String, List<Size>>()
    val fpsRangesCache = HashMap<String, Array<Range<Int>>>()
    val afModesCache = HashMap<String, List<Int>>()
    val focalLengthsCache = HashMap<String, FloatArray>()
    val sceneModesCache = HashMap<String, List<Int>>()
    val stabilizationCache = HashMap<String, Boolean>()
    val controlModesCache = HashMap<String, IntArray>()
    val zoomSupportCache = HashMap<String, Boolean>()
    val zoomRangeCache = HashMap<String, Range<Float>>()
    /**
     * Filled only by getZoomRange, with ids whose CONTROL_ZOOM_RATIO_RANGE has distinct bounds.
     * supportsZoom reads it after calling getZoomRange.
     */
    val zoomRatioCameraIds = mutableSetOf<String>()
    val exposureRangeCache = HashMap<String, Range<Int>>()
    val apertureCache = HashMap<String, List<Float>>()
    /**
     * The value type is nullable, but lookups return only non-null entries, so a camera without an
     * active array size is read again on every call.
     */
    val activeArrayCache = HashMap<String, android.graphics.Rect?>()
    val defaultResolution = Size(1920, 1080)
    val sensorOrientationCache = HashMap<String, Int>()
    val frontFacingCache = HashMap<String, Boolean>()
    /**
     * Null means not yet computed. Once set by isLegacyDevice, it holds for every later call.
     */
    var legacyDeviceCache: Boolean? = null
    /**
     * Snapshot of the raw id list from the last full listCameraIds run. Only its size is compared
     * to decide whether cameraIdsCache can be reused.
     */
    var cachedCameraIds: List<String>? = null
    /**
     * Filtered and sorted ids produced by listCameraIds. It is always set together with
     * cachedCameraIds, which the non-null assertion there relies on.
     */
    var cameraIdsCache: ArrayList<String>? = null
    @JvmField
    var fallbackCameraIds: ArrayList<String>? = null

    @JvmStatic
    fun getCameraManager(context: Context): CameraManager {
        return context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    @JvmStatic
    fun getCameraCharacteristics2(instance: CameraSupport, context: Context, cameraId: String): CameraCharacteristics {
        val manager = getCameraManager(context)
        return manager.getCameraCharacteristics(cameraId)
    }

    @JvmStatic
    fun supportsZoom(context: Context, cameraId: String): Boolean {
        zoomSupportCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val range = getZoomRange(context, cameraId)
        val activeArray = getActiveArraySize(context, cameraId, characteristics)
        val supports = range.lower != range.upper && (activeArray != null || zoomRatioCameraIds.contains(cameraId))
        zoomSupportCache[cameraId] = supports
        return supports
    }

    @JvmStatic
    fun getZoomRange(context: Context, cameraId: String): Range<Float> {
        zoomRangeCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        var range: Range<Float>? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val characteristics2 = getCameraCharacteristics2(this, context, cameraId)
            range = try {
                characteristics2.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            if (range != null && range.lower != range.upper) {
                zoomRatioCameraIds.add(cameraId)
            }
        }
        if (range == null) {
            val maxDigital = try {
                characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            } ?: 1f
            // Taking min(1, maxDigital) as the lower bound keeps lower <= upper, so a maximum
            // below 1, such as 0.5, gives [0.5, 0.5] rather than an invalid Range.
            range = Range(min(1f, maxDigital), maxDigital)
        }
        zoomRangeCache[cameraId] = range
        return range
    }

    @JvmStatic
    fun getExposureRange(context: Context, cameraId: String): Range<Int> {
        exposureRangeCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val range = try {
            characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE)
        } catch (e: Throwable) {
            e.printStackTrace()
            Range(0, 0)
        } ?: Range(0, 0)
        exposureRangeCache[cameraId] = range
        return range
    }

    @JvmStatic
    fun getFpsRanges(context: Context, cameraId: String): Array<Range<Int>> {
        fpsRangesCache[cameraId]?.let { return it }
        val allRanges = try {
            val characteristics = getCameraCharacteristics2(this, context, cameraId)
            (characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES) ?: emptyArray())
                .sortedWith(compareBy<Range<Int>> { it.lower })
        } catch (e: Throwable) {
            e.printStackTrace()
            // A read failure yields a single fixed 24 fps range, which then passes the 1..60
            // filter.
            listOf(Range(24, 24))
        }
        val ranges = allRanges.filter { it.lower.toInt() in 1..60 && it.upper.toInt() in 1..60 }.ifEmpty { allRanges.toList() }.toTypedArray()
        fpsRangesCache[cameraId] = ranges
        return ranges
    }

    @JvmStatic
    fun getSensorOrientation(context: Context, cameraId: String): Int {
        sensorOrientationCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        // Defaults to 90 when the key is absent. Both orientation methods take this value as
        // input.
        val orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 90
        sensorOrientationCache[cameraId] = orientation
        return orientation
    }

    @JvmStatic
    fun hasVideoStabilization(context: Context, cameraId: String): Boolean {
        stabilizationCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val supportedModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES) ?: intArrayOf()
        // True only when mode value 1 appears among the advertised stabilization modes.
        val supports = supportedModes.contains(1)
        stabilizationCache[cameraId] = supports
        return supports
    }

    @JvmStatic
    fun getControlModes(context: Context, cameraId: String): IntArray {
        controlModesCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val modes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_MODES) ?: intArrayOf()
        controlModesCache[cameraId] = modes
        return modes
    }

    @JvmStatic
    fun getSceneModes(context: Context, cameraId: String): List<Int> {
        sceneModesCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val availableModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES) ?: intArrayOf()
        // The fixed list sets the order of the result, not the device's order. If none of these
        // modes is advertised, the result is just [0].
        val priorityModes = listOf(0, 1, 18, 5, 10, 9, 8)
        val orderedModes = priorityModes.filter { availableModes.contains(it) }
            .ifEmpty { priorityModes.filter { it == 0 } }
        sceneModesCache[cameraId] = orderedModes
        return orderedModes
    }

    @JvmStatic
    fun getAfModes(context: Context, cameraId: String): List<Int> {
        afModesCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val availableModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES) ?: intArrayOf()
        // Keeps modes 0, 3 and 4 in that order when advertised, and falls back to [0] when none
        // are.
        val orderedModes = listOf(0, 3, 4).filter { availableModes.contains(it) }
        val result = orderedModes.ifEmpty { listOf(0) }
        afModesCache[cameraId] = result
        return result
    }

    @JvmStatic
    fun getFocalLengths(context: Context, cameraId: String): FloatArray {
        focalLengthsCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val lengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS) ?: floatArrayOf()
        focalLengthsCache[cameraId] = lengths
        return lengths
    }

    @JvmStatic
    fun getApertures(context: Context, cameraId: String): List<Float> {
        apertureCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val apertures = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES) ?: floatArrayOf()
        // Every branch produces the same list that toList would. A lens with no aperture data
        // yields an empty list, which getCameraDescriptions treats as no aperture text.
        val result = when (apertures.size) {
            0 -> emptyList<Float>()
            1 -> listOf(apertures[0])
            else -> apertures.toList()
        }
        apertureCache[cameraId] = result
        return result
    }

    @JvmStatic
    private fun getDisplayRotationDegrees(rotation: Int): Int {
        // Maps a rotation index 0..3 to degrees in steps of 90; any other value counts as 0.
        return when (rotation) {
            0 -> 0
            1 -> 90
            2 -> 180
            3 -> 270
            else -> 0
        }
    }

    @JvmStatic
    fun getVideoSizes(context: Context, cameraId: String, isHighSpeed: Boolean): List<Size> {
        // The cache key joins isHighSpeed to the camera id, so each speed gets its own entry for
        // each id.
        val cacheKey = if (isHighSpeed) "$cameraId:hs" else cameraId
        videoSizesCache[cacheKey]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val result = try {
            val streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
            val surfaceSizes = streamConfigurationMap.getOutputSizes(MediaRecorder::class.java).ifEmpty {
                streamConfigurationMap.getOutputSizes(MediaCodec::class.java).ifEmpty {
                    streamConfigurationMap.getOutputSizes(SurfaceTexture::class.java)
                }
            }
            if (surfaceSizes.isNotEmpty()) filterSizesByCapabilities(surfaceSizes.toList(), isHighSpeed, cameraId) else emptyList<Size>()
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList<Size>()
        }
        videoSizesCache[cacheKey] = result
        return result
    }

    @JvmStatic
    fun filterSizesByCapabilities(sizes: List<Size>, isHighSpeed: Boolean, cameraId: String): List<Size> {
        val videoCapabilities = CodecSupport.getVideoCapabilities(isHighSpeed)
        var videoQuality: Size? = null
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val profile = ProfileHelper.getEncoderProfiles(cameraId)
                val streamProfile = profile?.videoProfiles?.maxBy { it.width * it.height }
                videoQuality = streamProfile?.let { Size(it.width, it.height) }
            } else {
                // On versions before S, the QUALITY_HIGH profile is read without cameraId. Any
                // failure here leaves videoQuality null, so the cap falls through to 4096.
                val profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)
                videoQuality = profile?.let { Size(it.videoFrameWidth, it.videoFrameHeight) }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val maxWidth = videoCapabilities?.supportedWidths?.upper ?: videoQuality?.width ?: 4096
        val maxHeight = videoCapabilities?.supportedHeights?.upper ?: videoQuality?.height ?: 4096
        val maxSize = min(4096, maxWidth)
        val heightCap = min(4096, maxHeight)
        val videoSize = Size(maxSize, heightCap)
        // Ordering the cap as longer and shorter side means a portrait cap such as 2160x3840
        // filters the same way as 3840x2160.
        val largestDim = if (videoSize.width > videoSize.height) videoSize.width else videoSize.height
        val smallestDim = if (videoSize.width > videoSize.height) videoSize.height else videoSize.width
        val filtered = sizes.fold(mutableListOf<Size>()) { list, size ->
            if (size.width <= largestDim && size.height <= smallestDim && size.width > 300 &&
                (videoCapabilities == null ||
                 videoCapabilities.isSizeSupported(size.width, size.height) ||
                 videoCapabilities.isSizeSupported(size.height, size.width))) list.add(size)
            list
        }
        // When nothing passes, the input sizes are returned unfiltered and in their original
        // order. Otherwise the kept sizes are sorted by width, then by height.
        val result = if (filtered.isEmpty()) sizes else filtered.sortedWith(
            compareBy<Size>({ it.width }, { it.height })
        )
        return result
    }

    @JvmStatic
    fun getMaxBitrate(cameraId: String, isAudio: Boolean): Int? {
        var bitrate: Int? = null
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val profiles = ProfileHelper.getEncoderProfiles(cameraId) ?: return null
                bitrate = if (isAudio) {
                    profiles.audioProfiles.maxBy { it.bitrate }.bitrate
                } else {
                    profiles.videoProfiles.maxBy { it.width * it.height }.bitrate
                }
            } else {
                val profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH) ?: return null
                bitrate = if (isAudio) profile.audioBitRate else profile.videoBitRate
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return bitrate
    }

    @JvmStatic
    fun getOutputSizes2(context: Context, cameraId: String): List<Size> {
        outputSizesCache[cameraId]?.let { return it }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val result = try {
            val streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!! as StreamConfigurationMap
            streamConfigurationMap.getOutputSizes(android.graphics.ImageFormat.JPEG).toList()
        } catch (e: Throwable) {
            emptyList<Size>()
        }
        outputSizesCache[cameraId] = result
        return result
    }

    @JvmStatic
    fun getLegacyPreviewSizes(parameters: android.hardware.Camera.Parameters, isHighSpeed: Boolean, cameraId: String): List<Size> {
        val sizes = parameters.supportedPreviewSizes
        if (sizes.isEmpty()) {
            parameters.supportedVideoSizes?.let { sizes.addAll(it) }
        }
        val supportedSizes = sizes.map { Size(it.width, it.height) }
        return if (supportedSizes.isEmpty()) emptyList<Size>() else filterSizesByCapabilities(supportedSizes, isHighSpeed, cameraId)
    }

    @JvmStatic
    fun computePictureOrientation(rotation: Int, context: Context, cameraId: String, isCameraView: Boolean): Int {
        val sensorOrientation = getSensorOrientation(context, cameraId)
        if (sensorOrientation == 0) {
            val flags = when (rotation) {
                0 -> 1
                8 -> 3
                else -> 0
            }
            return when (flags) {
                1 -> 0
                3 -> 180
                else -> 90
            }
        }
        if (!isLegacyDevice(context)) {
            val flags = when (rotation) {
                0 -> 1
                8 -> 3
                else -> 0
            }
            return computeDisplayOrientation(flags, context, cameraId, isCameraView)
        }
        return when (rotation) {
            0 -> 1
            8 -> 3
            else -> 0
        }.let { flags ->
            if (flags == 0) 90 else 0
        }
    }

    @JvmStatic
    fun computeDisplayOrientation(rotation: Int, context: Context, cameraId: String, isCameraView: Boolean): Int {
        val sensorOrientation = getSensorOrientation(context, cameraId)
        val rotationDegrees = getDisplayRotationDegrees(rotation)
        return if (isFrontFacing(context, cameraId) && (rotationDegrees != 0 || !isCameraView)) {
            (360 - (sensorOrientation + rotationDegrees) % 360) % 360
        } else {
            (sensorOrientation - rotationDegrees + 360) % 360
        }
    }

    @JvmStatic
    fun getCameraDescriptions(context: Context, cameraIds: List<String>): ArrayList<String> {
        val labels = ArrayList<String>(cameraIds.size)
        val manager = getCameraManager(context)
        val lensCounts = mutableMapOf<Int?, Int>()
        for (cameraId in cameraIds) {
            val characteristics = manager.getCameraCharacteristics(cameraId)
            val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (lensFacing != null) {
                // The count is increased before it is read, so the first back camera is numbered 1
                // and the second 2. A camera with null facing is never counted and is labelled 1.
                lensCounts[lensFacing] = lensCounts.getOrDefault(lensFacing, 0) + 1
            }
            val label = when (lensFacing) {
                CameraMetadata.LENS_FACING_BACK -> R.string.camera_back
                CameraMetadata.LENS_FACING_FRONT -> R.string.camera_front
                CameraMetadata.LENS_FACING_EXTERNAL -> R.string.camera_external
                else -> R.string.camera_unknown
            }
            val lensNumber = lensCounts.getOrDefault(lensFacing, 0)
            val labelNumber = if (lensNumber > 0) lensNumber else 1
            val lensInfo = getApertures(context, cameraId).joinToString(", ") { "f/$it" }
            val focalLengths = getFocalLengths(context, cameraId)
            val fov = focalLengths.firstOrNull()?.let { focalLength ->
                characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)?.let { size ->
                    val angleV = Math.toRadians(atan((size.height / (2.0f * focalLength)).toDouble()) * 2.0 * 180.0 / Math.PI)
                    val angleH = atan(tan(angleV / 2) * 1.77777777778) * 2.0
                    // Each atan(tan(x/2))*2 round trip gives back the angle, which is then turned
                    // into whole degrees for display.
                    Size(
                        atan(tan(angleH / 2.0) * 100.0 / 100.0).let { angle -> Math.toDegrees(angle * 2.0).roundToInt() },
                        atan(tan(angleV / 2.0) * 100.0 / 100.0).let { angle -> Math.toDegrees(angle * 2.0).roundToInt() },
                    )
                }
            }
            val labelStr = context.getString(label)
            // Later sections are appended to the running description, so the aperture text always
            // comes before the field-of-view text.
            var description = context.getString(R.string.camera_continuelabel, labelStr, context.getString(R.string.category_parametrid, labelNumber))
            if (lensInfo.isNotEmpty()) {
                description = context.getString(R.string.camera_continuedetail,
                    description,
                    context.getString(R.string.camera_continueobject, context.getString(R.string.aperture_ph), lensInfo)
                )
            }
            if (fov != null) {
                description = context.getString(R.string.camera_continuedetail,
                    description,
                    context.getString(R.string.camera_continueobject,
                        context.getString(R.string.fov),
                        context.getString(R.string.fov_continue,
                            context.getString(R.string.camera_continuelabel, context.getString(R.string.fov_horizontal), "${fov.width}°"),
                            context.getString(R.string.camera_continuelabel, context.getString(R.string.fov_vertical), "${fov.height}°")
                        )
                    )
                )
            }
            labels.add(description)
        }
        return labels
    }

    @JvmStatic
    fun getActiveArraySize(context: Context, cameraId: String, characteristics: CameraCharacteristics): android.graphics.Rect? {
        activeArrayCache[cameraId]?.let { return it }
        val activeArray = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
        activeArrayCache[cameraId] = activeArray
        return activeArray
    }

    @JvmStatic
    fun isFrontFacing(context: Context, cameraId: String): Boolean {
        frontFacingCache[cameraId]?.let { return it }
        val characteristics = getCameraManager(context).getCameraCharacteristics(cameraId)
        val isFront = characteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT
        frontFacingCache[cameraId] = isFront
        return isFront
    }

    @JvmStatic
    fun isLegacyDevice(context: Context): Boolean {
        legacyDeviceCache?.let { return it }
        val manager = getCameraManager(context)
        val cameraId = try { manager.cameraIdList?.firstOrNull() } catch (e: Throwable) { e.printStackTrace(); null }
            ?: run {
                legacyDeviceCache = true
                return true
            }
        val characteristics = getCameraCharacteristics2(this, context, cameraId)
        val isLegacyLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
        // This call also fills the id cache, using precompute equal to the legacy level. A
        // following getCameraIds call therefore reuses that list while the id count is unchanged.
        val cameras = listCameraIds(context, isHighSpeed = false, precompute = isLegacyLevel)
        // The all-external check reads LENS_FACING from each camera's own characteristics.
        val isAllExternal = cameras.isEmpty() || cameras.all { manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_EXTERNAL }
        val legacyDevice = isLegacyLevel && !isAllExternal
        legacyDeviceCache = legacyDevice
        return legacyDevice
    }

    @JvmStatic
    fun listCameraIds(context: Context, isHighSpeed: Boolean, precompute: Boolean): List<String> {
        val ignoredIds = emptySet<String>()
        val manager = getCameraManager(context)
        val cameraIds = manager.cameraIdList
        if (cachedCameraIds?.size == cameraIds.size) {
            return cameraIdsCache!!
        }
        val allIds = LinkedHashSet<String>().apply { addAll(cameraIds.asList()) }
        val physicalIds = cameraIds.map {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !precompute) {
                    val characteristics = manager.getCameraCharacteristics(it)
                    val capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
                    // Capability 11 marks cameras whose physical ids are added. A lookup failure
                    // contributes no ids for that camera rather than aborting the list.
                    if (capabilities?.contains(11) == true) characteristics.physicalCameraIds ?: ignoredIds else ignoredIds
                } else ignoredIds
            } catch (e: Throwable) {
                ignoredIds
            }
        }.flatten()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !precompute) {
            allIds.addAll(physicalIds)
        }
        val brandSets = listOf("pixel", "google")
        // A camera whose zoom range starts below 1 counts as ultra-wide. This check runs
        // getZoomRange, and so fills the zoom caches for every reported id.
        val hasUltraWide = cameraIds.any {
            try {
                getZoomRange(context, it).lower < 1f
            } catch (e: Throwable) {
                false
            }
        }
        // Probing happens only outside precompute mode, with at most two reported ids, no
        // ultra-wide camera, and neither manufacturer nor brand equal to "pixel" or "google".
        if (cameraIds.size <= 2 && !precompute && !hasUltraWide &&
            Build.MANUFACTURER.lowercase(Locale.ENGLISH) !in brandSets &&
            Build.BRAND.lowercase(Locale.ENGLISH) !in brandSets) {
            // Probe numeric ids that the camera id list does not report
            val fallbackIds = ArrayList<String>()
            // Tries ids "0" through "511" and skips those already known. An id is accepted when
            // reading its characteristics does not throw, and it is added after the reported and
            // physical ids.
            for (i in 0..511) {
                try {
                    val id = i.toString()
                    if (id !in physicalIds && id !in cameraIds) {
                        manager.getCameraCharacteristics(id)
                        allIds.add(id)
                        fallbackIds.add(id)
                    }
                } catch (e: Throwable) {
                    // ignore
                }
            }
            if (fallbackIds.isNotEmpty()) {
                fallbackCameraIds = fallbackIds
            }
        }
        // Outside precompute mode an id is kept only if it yields at least one video size;
        // getVideoSizes caches its result per id and isHighSpeed value.
        val supportedIds = allIds.filter { precompute || getVideoSizes(context, it, isHighSpeed).isNotEmpty() }
        // Ids whose characteristics cannot be read are logged through AppLogger and dropped.
        val cameraInfos = supportedIds.map {
            try {
                val characteristics = manager.getCameraCharacteristics(it)
                Pair(it, characteristics)
            } catch (e: Throwable) {
                AppLogger.record(e)
                null
            }
        }.filterNotNull()
        // The sort is stable and keyed on LENS_FACING, so null facing comes first, then front,
        // back and external. Ids with the same facing keep their order: reported ids, then
        // physical, then probed.
        val sortedIds = cameraInfos.sortedWith(
            compareBy<Pair<String, CameraCharacteristics>> { it.second.get(CameraCharacteristics.LENS_FACING) }
        ).map { it.first }
        val newIds = ArrayList(sortedIds)
        cameraIdsCache = newIds
        // The raw id list is stored next to the result so the next call can compare counts.
        cachedCameraIds = cameraIds.toList()
        return newIds
    }

    @JvmStatic
    fun getCameraIds(context: Context, isHighSpeed: Boolean): List<String> {
        return listCameraIds(context, isHighSpeed, isLegacyDevice(context))
    }

}
