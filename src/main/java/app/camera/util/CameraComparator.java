/*
 * Compares camera-related values in one of three modes chosen by switching_field: 0 orders
 * CameraInfo entries by whether their lens faces back, 1 orders Range objects by their Integer
 * upper bound, and any other value orders Size objects by pixel area.
 */
package app.camera.util;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.util.Size;

import core.CameraInfo;
import misc.Utils;

import java.util.Comparator;

public final class CameraComparator implements Comparator {

    public final int switching_field;

    public CameraComparator(int switching_field) {
        this.switching_field = switching_field;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (switching_field) {
            case 0:


                CameraCharacteristics characteristics2 = (CameraCharacteristics) ((CameraInfo) o2).second;
                CameraCharacteristics.Key<Integer> lensFacing = CameraCharacteristics.LENS_FACING;
                Integer facing2 = (Integer) characteristics2.get(lensFacing);
                boolean firstIsBack = true;
                // A null or non-1 LENS_FACING (1 is the platform's back-facing value) counts as
                // not back; the second item's flag is passed first, the reverse of the argument
                // order used in the other modes.
                boolean secondIsBack = facing2 != null && facing2 == 1;
                Integer facing1 = (Integer) ((CameraCharacteristics) ((CameraInfo) o1).second).get(lensFacing);
                if (facing1 == null || facing1 != 1) {
                    firstIsBack = false;
                }

                return Utils.compare(secondIsBack, firstIsBack);

            case 1:


                return Utils.compare((Integer) ((Range) o1).getUpper(), (Integer) ((Range) o2).getUpper());

            default:


                Size size1 = (Size) o1;
                Size size2 = (Size) o2;


                // Example: 1920x1080 gives 2073600 and 1280x720 gives 921600.
                return Utils.compare(size1.getHeight() * size1.getWidth(), size2.getHeight()
                        * size2.getWidth());

        }
    }
}
