/*
 * Reader listener that acquires each new image and appends it to a shared queue, where
 * ImageAcquireCoroutine picks it up.
 */
package app.camera;

import android.media.Image;
import android.media.ImageReader;

import java.util.concurrent.ArrayBlockingQueue;

public final class ImageQueueListener implements ImageReader.OnImageAvailableListener {
    public final ArrayBlockingQueue queue;

    public ImageQueueListener(ArrayBlockingQueue arrayBlockingQueue) {
        this.queue = arrayBlockingQueue;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        Image acquireNextImage = imageReader.acquireNextImage();
        // ArrayBlockingQueue.add throws IllegalStateException when the bounded queue is full.
        this.queue.add(acquireNextImage);
    }
}
