package app.recording.model;

import bins.CameraInfo;

import checks.Checks;

import collections.CollectionUtils;
import collections.IterableUtils;
import collections.ListFactory;

import json.RangeData;

import ranges.IntStepRange;

import app.camera.util.CameraSupport;
import app.camera.util.SettingsFragment;
import app.camera.util.StorageUtils;

import android.content.Context;
import android.util.Range;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class CameraRangeUtilsKt {

    public static final SettingsFragment rangeAdapter = new SettingsFragment(2);

    public static long getCacheSizeBytes(Context context) {
        Checks.checkParameterNotNull("context", context);

        long cacheSize = 0L;
        try {
            File storageRoot = (File) CollectionUtils.first(StorageUtils.getStorageRoots(context));
            // The free space is divided by 1.5, keeping a third of it out of reach.
            long availableSpace = (long) (StorageUtils.getFreeSpace(context, storageRoot, null, null) / 1.5);

            // Together with the next check, this makes the target exactly 42949672960 bytes (40
            // GiB), whatever the free space.
            long min = Math.min(42949672960L, availableSpace);
            if (min < 42949672960L) {
                min = 42949672960L;
            }
            // Pick the bin size closest to the target
            Object last = null;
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
            Long nearest = (Long) last;
            if (nearest != null) {
                cacheSize = nearest;
            }
        } catch (Throwable unused) {
            // Falls back to 0 when the storage cannot be queried
        }
        return cacheSize;
    }

    public static int getDefaultIsoValue(Context context, String cameraId) {
        Checks.checkParameterNotNull("context", context);
        Checks.checkParameterNotNull("cameraId", cameraId);

        Integer isoUpper = (Integer) CameraSupport.instance.getExposureRange(context, cameraId).getUpper();
        // The default is a quarter of the range's upper bound, capped at that upper bound. For
        // example, an upper bound of 3200 gives about 800.
        double d = (double) isoUpper * 0.25d;
        isoUpper = Math.min(com.google.android.gms.internal.play_billing.B_2.s(d), isoUpper);

        return isoUpper;
    }

    // Sizes in GiB, paired with their values in bytes
    public static CameraInfo buildDefaultBins() {
        Double[] arr = {0.0, 0.5};

        ArrayList list = CollectionUtils.plusAll((Collection) ListFactory.asList(arr), new IntStepRange(1, 200, 1));
        ArrayList localList = CollectionUtils.plus(300, list);
        localList = CollectionUtils.plus(400, localList);
        localList = CollectionUtils.plus(500, localList);

        ArrayList<Double> asDoubles = new ArrayList<>(IterableUtils.sizeOrDefault(localList));
        for (Number number : (ArrayList<Number>) localList) {
            asDoubles.add(number.doubleValue());
        }

        List<Double> writableList = CollectionUtils.toList(asDoubles);
        List<Long> newList = new ArrayList<>(IterableUtils.sizeOrDefault(writableList));

        for (double d : writableList) {
            // The cast truncates toward zero, which is exact for these values.
            newList.add((long) (d * 1073741824L));
        }

        return new CameraInfo(writableList, newList);
    }

    /**
     * Expects a JSON object with lower and upper fields.
     */
    public static Range parseRange(String json) {
        RangeData parsedRange = (RangeData) rangeAdapter.fromJson(RangeData.class, json);
        return new Range<>(parsedRange.lower, parsedRange.upper);
    }

    public static String rangeToJson(Range range) {
        Checks.checkParameterNotNull("range", range);
        Comparable lower = range.getLower();
        Checks.checkValueNotNull("getLower(...)", lower);
        // Bounds are converted with intValue, so non-int bounds are truncated or wrapped to an
        // int.
        int start = ((Number) lower).intValue();

        lower = range.getUpper();
        Checks.checkValueNotNull("getUpper(...)", lower);
        int stop = ((Number) lower).intValue();

        RangeData r = new RangeData(start, stop);

        String ret = rangeAdapter.toJson(r);
        Checks.checkValueNotNull("toJson(...)", ret);
        return ret;
    }
}
