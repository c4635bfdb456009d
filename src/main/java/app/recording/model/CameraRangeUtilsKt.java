/*
 * Helpers for recording settings. They pick a default cache size from a fixed table of size bins,
 * derive a default ISO from the camera's exposure range, and convert an android.util.Range to and
 * from JSON through one shared Gson instance. buildDefaultBins produces the table that
 * getCacheSizeBytes searches. parseRange reads the same RangeData shape that rangeToJson writes,
 * so stored ranges round-trip as integer bounds.
 */
package app.recording.model;

import bins.CameraInfo;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import json.RangeData;

import kotlin.ranges.IntRange;

import app.camera.util.CameraSupport;
import com.google.gson.Gson;
import app.camera.util.StorageUtils;

import android.content.Context;
import android.util.Range;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class CameraRangeUtilsKt {

    public static final Gson rangeAdapter = new Gson();

    /**
     * Returns one of the byte sizes from the bins table, or 0 if any step throws, starting from
     * the free space of the first storage root.
     */
    public static long getCacheSizeBytes(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        long cacheSize = 0L;
        try {
            // first throws on an empty list of roots, and the catch below turns that into a result
            // of 0.
            File storageRoot = (File) CollectionsKt.first(StorageUtils.getStorageRoots(context));
            long availableSpace = (long) (StorageUtils.getFreeSpace(context, storageRoot, null, null) / 1.5);

            long min = Math.min(42949672960L, availableSpace);
            if (min < 42949672960L) {
                min = 42949672960L;
            }
            // Pick the bin size closest to the target
            Object last = null;
            // Works like a min-by search: the first bin seeds last, and each later bin replaces it
            // only when it is strictly closer, so on a tie the earlier, smaller bin wins. The
            // outer body runs at most once because the inner loop drains the iterator. For a
            // target of 42949672960 bytes, the 40 GiB entry (40 × 1073741824) matches exactly with
            // distance 0.
            for (Iterator it = ((Iterable) buildDefaultBins().uiBinsBytes).iterator(); it.hasNext(); ) {
                if (last == null) {
                    last = it.next();
                    if (!it.hasNext()) {
                        break;
                    }
                }
                long bestDistance = Math.abs(min - ((Number) last).longValue());
                do {
                    Object next = it.next();
                    long distance = Math.abs(min - ((Number) next).longValue());
                    if (bestDistance > distance) {
                        last = next;
                        bestDistance = distance;
                    }
                } while (it.hasNext());
            }
            // last stays null only when the bin list is empty, which leaves cacheSize at 0.
            Long nearest = (Long) last;
            if (nearest != null) {
                cacheSize = nearest;
            }
        } catch (Throwable unused) {
            // Falls back to 0 when the storage cannot be queried
        }
        return cacheSize;
    }

    /**
     * Returns a quarter of the exposure range's upper bound, rounded with Kotlin roundToInt; e.g.
     * an upper bound of 3200 gives 800, and 6 gives 1.5, which rounds to 2.
     */
    public static int getDefaultIsoValue(Context context, String cameraId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");

        Integer isoUpper = (Integer) CameraSupport.instance.getExposureRange(context, cameraId).getUpper();
        double d = (double) isoUpper * 0.25d;
        // The min keeps the result from passing the upper bound; for a negative upper bound a
        // quarter of it would be larger, so the bound itself is returned.
        isoUpper = Math.min(MathKt.roundToInt(d), isoUpper);

        return isoUpper;
    }

    // Sizes in GiB, paired with their values in bytes
    public static CameraInfo buildDefaultBins() {
        // The table is 0, 0.5, every whole number from 1 to 200, then 300, 400 and 500: 205
        // ascending entries, so the nearest-bin search in getCacheSizeBytes always has a
        // candidate.
        Double[] arr = {0.0, 0.5};

        List list = CollectionsKt.plus((Collection) ArraysKt.asList(arr), (Iterable) new IntRange(1, 200));
        List localList = CollectionsKt.plus(list, 300);
        localList = CollectionsKt.plus(localList, 400);
        localList = CollectionsKt.plus(localList, 500);

        ArrayList<Double> asDoubles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(localList, 10));
        for (Number number : (List<Number>) localList) {
            asDoubles.add(number.doubleValue());
        }

        List<Double> writableList = CollectionsKt.toList(asDoubles);
        List<Long> newList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(writableList, 10));

        for (double d : writableList) {
            // Each GiB size becomes bytes by multiplying by 1073741824 and truncating, so 0.5
            // gives 536870912 and 500 gives 536870912000, well within long range.
            newList.add((long) (d * 1073741824L));
        }

        // Both lists have the same length and order, so index i in the GiB list matches index i in
        // the byte list.
        return new CameraInfo(writableList, newList);
    }

    /**
     * Expects JSON in the RangeData shape written by rangeToJson; the Range constructor throws
     * IllegalArgumentException when lower exceeds upper.
     */
    public static Range parseRange(String json) {
        RangeData parsedRange = rangeAdapter.fromJson(json, RangeData.class);
        return new Range<>(parsedRange.lower, parsedRange.upper);
    }

    public static String rangeToJson(Range range) {
        Intrinsics.checkNotNullParameter(range, "range");
        Comparable lower = range.getLower();
        Intrinsics.checkNotNullExpressionValue(lower, "getLower(...)");
        // intValue truncates, so a Range with Float or Double bounds loses its fraction, e.g. 2.9
        // is written as 2.
        int start = ((Number) lower).intValue();

        lower = range.getUpper();
        Intrinsics.checkNotNullExpressionValue(lower, "getUpper(...)");
        int stop = ((Number) lower).intValue();

        RangeData r = new RangeData(start, stop);

        String ret = rangeAdapter.toJson(r);
        Intrinsics.checkNotNullExpressionValue(ret, "toJson(...)");
        return ret;
    }
}
