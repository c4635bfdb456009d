/*
 * Sets memory size policy 0 on the ImageDecoder passed in.
 */
package app.imaging;

import android.graphics.ImageDecoder;

public abstract class DecoderConfig {
    public static void setDefaultMemoryPolicy(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(0);
    }
}
