/*
 * Builds an android.util.Size and stores its larger and smaller dimension, so longSide and
 * shortSide do not depend on orientation. toString prints the long side first: 1080x1920 gives
 * SmartSize(1920x1080).
 */
package app.camera.util;

import android.util.Size;

/**
 * Holds a resolution, and exposes the longer and shorter sides.
 */
public final class SmartSize {

    public final Size size;

    public final int longSide;

    public final int shortSide;

    public SmartSize(int width, int height) {
        size = new Size(width, height);
        this.longSide = Math.max(size.getWidth(), size.getHeight());
        this.shortSide = Math.min(size.getWidth(), size.getHeight());
    }

    @Override
    public final String toString() {
        return "SmartSize(" + this.longSide + "x" + this.shortSide + ")";
    }
}
