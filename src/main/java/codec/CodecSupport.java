package codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * Video encoder capabilities of the device.
 */
public final class CodecSupport {
    private CodecSupport() {
    }

    /**
     * The capabilities of the first encoder for HEVC (useHevc) or AVC, or null when the device has
     * none or the codec list can't be read.
     */
    public static MediaCodecInfo.VideoCapabilities getVideoCapabilities(boolean useHevc) {
        String mime = useHevc ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) {
                        return info.getCapabilitiesForType(type).getVideoCapabilities();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }
}
