/*
 * Closeable holder for one captured Image. Closing it closes the image, and its equality, hash
 * code and text form all follow the wrapped image.
 */
package app.camera;

import android.media.Image;

import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;

public final class CombinedCaptureResult implements Closeable {
    public final Image image;

    public CombinedCaptureResult(Image image) {
        this.image = image;
    }

    @Override
    public final void close() {
        // The receiver of this result owns the image and must close it once the pixel data has
        // been read.
        this.image.close();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CombinedCaptureResult)) {
            return false;
        }
        CombinedCaptureResult combinedCaptureResult = (CombinedCaptureResult) obj;
        return Intrinsics.areEqual(this.image, combinedCaptureResult.image);
    }

    @Override
    public final int hashCode() {
        return this.image.hashCode();
    }

    @Override
    public final String toString() {
        return "CombinedCaptureResult(image=" + this.image + ")";
    }
}
