package app.media

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat

/**
 * Video encoder lookups: the capabilities of the H.264 or HEVC encoder, the bitrates it takes and
 * whether the HEVC encoder has to be tried out once (RecordingController.recordTestFrames).
 */
object CodecSupport {

    /** Bitrate choices in bit/s, highest first. */
    private val BITRATE_CHOICES = intArrayOf(
        40_000_000, 30_000_000, 24_000_000, 20_000_000, 16_000_000, 12_000_000,
        10_000_000, 8_000_000, 6_000_000, 4_000_000, 2_000_000, 1_000_000
    )

    /** Capabilities of the first encoder for HEVC (useHevc) or H.264, or null without one. */
    @JvmStatic
    fun getVideoCapabilities(useHevc: Boolean): MediaCodecInfo.VideoCapabilities? {
        val mime = if (useHevc) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC
        return try {
            MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
                .firstOrNull { info -> info.isEncoder && info.supportedTypes.any { it.equals(mime, ignoreCase = true) } }
                ?.getCapabilitiesForType(mime)?.videoCapabilities
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The bitrate choices the encoder accepts, highest first; without encoder information all
     * choices. The camera id is the one the recording uses (kept for the callers; the encoder does
     * not depend on it).
     */
    @JvmStatic
    fun bitrates(cameraId: String, hevc: Boolean): List<Int> {
        val range = getVideoCapabilities(hevc)?.bitrateRange ?: return BITRATE_CHOICES.toList()
        val supported = BITRATE_CHOICES.filter { range.contains(it) }
        return supported.ifEmpty { listOf(range.upper) }
    }

    /** The stack trace text of an error (for the status messages). */
    @JvmStatic
    fun stackTrace(throwable: Throwable): String = throwable.stackTraceToString()

    /** True when an HEVC encoder is there: it is tried once before HEVC recording is trusted. */
    @JvmStatic
    fun needsCodecCheck(): Boolean = getVideoCapabilities(true) != null
}
