/*
 * Two static helpers: one wraps a collection in a Spliterator with fixed characteristics, the
 * other builds a MediaCodec crypto pattern of zero encrypted and zero skipped blocks.
 */
package app.camera.util;

import android.media.MediaCodec;

import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class CompatUtils {

    // 1296 = ORDERED | NONNULL | IMMUTABLE
    public static Spliterator toSpliterator(Collection collection) {
        return Spliterators.spliterator(collection, 1296);
    }

    public static MediaCodec.CryptoInfo.Pattern emptyPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

}
