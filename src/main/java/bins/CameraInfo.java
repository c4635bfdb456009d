package bins;

import java.util.List;

/**
 * The storage-limit choices: sizes in GiB for the list shown to the user and the same sizes in
 * bytes, in the same order.
 */
public final class CameraInfo {
    public final List<Double> uiBins;
    public final List<Long> uiBinsBytes;

    public CameraInfo(List<Double> uiBins, List<Long> uiBinsBytes) {
        this.uiBins = uiBins;
        this.uiBinsBytes = uiBinsBytes;
    }
}
