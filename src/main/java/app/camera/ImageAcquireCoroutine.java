/*
 * Coroutine body that waits on a blocking queue filled by ImageQueueListener for the image that
 * belongs to a completed capture. It hands that image to the waiting continuation as a
 * CombinedCaptureResult. On API 29 and later, images whose timestamp differs from the capture's
 * sensor timestamp are closed and skipped. Once an image is accepted, the timeout task is
 * cancelled, the reader listener is removed and any leftover queued images are closed.
 */
package app.camera;

import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.concurrent.ArrayBlockingQueue;

public final class ImageAcquireCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayBlockingQueue queue;

    /**
     * Sensor timestamp of the completed capture. It may be null, in which case every image is
     * rejected on API 29 and later.
     */
    public final Long expectedTimestamp;

    public final Handler handler;

    public final Runnable timeoutTask;

    public final ImageReader reader;

    public final Continuation continuation;

    public ImageAcquireCoroutine(ArrayBlockingQueue arrayBlockingQueue, Long expectedTimestamp, Handler handler, Runnable runnable, ImageReader imageReader, Continuation continuation, Continuation completion) {
        super(2, completion);
        this.queue = arrayBlockingQueue;
        this.expectedTimestamp = expectedTimestamp;
        this.handler = handler;
        this.timeoutTask = runnable;
        this.reader = imageReader;
        this.continuation = continuation;
    }

    /**
     * Builds a fresh instance with all the captured state, bound to the given completion.
     */
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        ImageReader imageReader = this.reader;
        Continuation continuation = this.continuation;
        return new ImageAcquireCoroutine(this.queue, this.expectedTimestamp, this.handler, this.timeoutTask, imageReader, continuation, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ImageAcquireCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            waitForImage:
            while (true) {
                Image image = null;
                while (image == null) {
                    ArrayBlockingQueue queue = this.queue;
                    // take() blocks until ImageQueueListener adds an image to the queue.
                    image = (Image) queue.take();
                    if (Build.VERSION.SDK_INT >= 29) {
                        long timestamp = image.getTimestamp();
                        Long expected = this.expectedTimestamp;
                        // Drop images that do not belong to the completed capture
                        if (expected == null || timestamp != expected.longValue()) {
                            // Closing a rejected image gives its buffer back to the reader.
                            image.close();
                            continue waitForImage;
                        }
                    }
                    // Removing the timeout first keeps it from failing the continuation after an
                    // image has been accepted.
                    this.handler.removeCallbacks(this.timeoutTask);
                    // Detaching the listener stops further images from being queued, and the drain
                    // loop below closes any that arrived in the meantime.
                    this.reader.setOnImageAvailableListener(null, null);
                    while (queue.size() > 0) {
                        ((Image) queue.take()).close();
                    }
                }
                try {
                    // A failure while resuming the continuation is only printed, and the coroutine
                    // still completes normally.
                    this.continuation.resumeWith(new CombinedCaptureResult(image));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Lets checked exceptions such as InterruptedException pass through unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
