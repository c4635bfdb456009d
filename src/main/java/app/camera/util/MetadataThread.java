/*
 * Runs a background looper thread named "Meta" that turns media files into short description
 * strings. The thread owns concurrent maps for pending view requests and cached text plus the
 * extensions it handles, and builds its MetadataHandler once the looper is ready. readMetadata
 * pulls width, height and duration from MediaMetadataRetriever and passes them with the item's
 * stored length to formatMetadata, which picks a string resource by extension and by whether a
 * width is known.
 */
package app.camera.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;

import app.util.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.concurrent.ConcurrentHashMap;

public final class MetadataThread extends HandlerThread {
    /**
     * Shared with the handler under the name metadataCache.
     */
    public final ConcurrentHashMap cache;
    /**
     * Shared with the handler under the name viewItems.
     */
    public final ConcurrentHashMap pendingRequests;
    /**
     * Null until onLooperPrepared runs on this thread, so it is unset before start() and briefly
     * after.
     */
    public MetadataHandler handler;
    public final String[] supportedExtensions;
    /**
     * Set before the looper stops so code holding this thread can tell shutdown has begun.
     */
    public boolean quitting;

    public MetadataThread() {
        super("Meta");
        this.cache = new ConcurrentHashMap();
        this.pendingRequests = new ConcurrentHashMap();
        this.supportedExtensions = new String[]{"mp4", "jpg"};
        // These aliases point at the same map and array objects, not copies, so writes through
        // either name are seen by both.
        this.viewItems = this.pendingRequests;
        this.metadataCache = this.cache;
        this.fileFilter = this.supportedExtensions;
    }

    // MetadataHandler's names: the TextView -> ClipItem requests, the uri -> text cache and the
    // extensions counted in folders.
    public final ConcurrentHashMap viewItems;
    public final ConcurrentHashMap metadataCache;
    public final String[] fileFilter;

    public static String describeUri(Context ctx, Uri uri, ClipItem item) {
        return readMetadata(ctx, uri, item);
    }

    public static String describeMedia(Context ctx, ClipItem item, long fileSize, long duration, int width, int height) {
        return formatMetadata(ctx, item, fileSize, duration, width, height);
    }

    /**
     * Called on this thread before its loop starts; the handler is bound to this looper so its
     * messages run here.
     */
    public final void onLooperPrepared() {
        if (this.getLooper() != null) {
            Looper looper = this.getLooper();
            Intrinsics.checkNotNullExpressionValue(looper, "getLooper(...)");
            this.handler = new MetadataHandler(looper, this);
        }
    }

    public final boolean quit() {
        this.quitting = true;
        return super.quit();
    }

    /**
     * Returns the description, or null when the data source cannot be opened or read; the
     * retriever is released on every path.
     */
    public static String readMetadata(Context ctx, Uri uri, ClipItem item) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            String result;
            try {
                retriever.setDataSource(ctx, uri);
                // Size comes from the item, not from the media.
                long fileSize = item.length;
                String value = retriever.extractMetadata(18);
                int width;
                int height;
                long duration;
                // Each of width, height and duration falls back to 0 when its key is missing or
                // not a number, and each combination has its own branch. Example: width "1920", no
                // height and duration "60000" give formatMetadata(..., 60000, 1920, 0).
                if (value != null) {
                    Integer parsedWidth = StringsKt.toIntOrNull(value);
                    if (parsedWidth != null) {
                        width = parsedWidth;
                        value = retriever.extractMetadata(19);
                        if (value != null) {
                            Integer parsedHeight = StringsKt.toIntOrNull(value);
                            if (parsedHeight != null) {
                                height = parsedHeight;
                                value = retriever.extractMetadata(9);
                                if (value != null) {
                                    Long parsedDuration = StringsKt.toLongOrNull(value);
                                    if (parsedDuration != null) {
                                        duration = parsedDuration;
                                        return formatMetadata(ctx, item, fileSize, duration, width, height);
                                    }
                                }

                                duration = 0L;
                                return formatMetadata(ctx, item, fileSize, duration, width, height);
                            }
                        }

                        height = 0;
                        value = retriever.extractMetadata(9);
                        if (value != null) {
                            Long parsedDuration = StringsKt.toLongOrNull(value);
                            if (parsedDuration != null) {
                                duration = parsedDuration;
                                return formatMetadata(ctx, item, fileSize, duration, width, height);
                            }
                        }

                        duration = 0L;
                        return formatMetadata(ctx, item, fileSize, duration, width, height);
                    }
                }

                width = 0;
                value = retriever.extractMetadata(19);
                if (value != null) {
                    Integer parsedHeight = StringsKt.toIntOrNull(value);
                    if (parsedHeight != null) {
                        height = parsedHeight;
                        value = retriever.extractMetadata(9);
                        if (value != null) {
                            Long parsedDuration = StringsKt.toLongOrNull(value);
                            if (parsedDuration != null) {
                                duration = parsedDuration;
                                return formatMetadata(ctx, item, fileSize, duration, width, height);
                            }
                        }

                        duration = 0L;
                        return formatMetadata(ctx, item, fileSize, duration, width, height);
                    }
                }

                height = 0;
                value = retriever.extractMetadata(9);
                if (value != null) {
                    Long parsedDuration = StringsKt.toLongOrNull(value);
                    if (parsedDuration != null) {
                        duration = parsedDuration;
                        return formatMetadata(ctx, item, fileSize, duration, width, height);
                    }
                }

                duration = 0L;
                result = formatMetadata(ctx, item, fileSize, duration, width, height);
            } catch (Throwable error) {
                error.printStackTrace();
                AppLogger.record(error);
                result = null;
                return result;
            } finally {
                retriever.release();
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Builds the text from formatted duration and file size: "jpg" items get size with width and
     * height, other items get duration and size, plus dimensions only when width is non-zero.
     */
    public static String formatMetadata(Context ctx, ClipItem item, long fileSize, long duration, int width, int height) {
        String humanDur = StorageUtils.formatDuration(duration, false, false);
        String text;
        // Case-insensitive, so "IMG.JPG" takes the photo branch.
        if (StringsKt.equals(item.getExtension(), "jpg", true)) {
            String sizeText = StorageUtils.formatFileSize2(ctx, fileSize);
            text = ctx.getString(2131951796, sizeText, width, height);
        } else {
            String humanSize = StorageUtils.formatFileSize2(ctx, fileSize);
            // Height is not checked; a known height with width 0 still gets the short form.
            if (width == 0) {
                text = ctx.getString(2131952521, humanDur, humanSize);
            } else {
                text = ctx.getString(2131952520, humanDur, humanSize, width, height);
            }
        }

        Intrinsics.checkNotNull(text);
        return text;
    }

    // Lets release() declare a checked exception without this method declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
