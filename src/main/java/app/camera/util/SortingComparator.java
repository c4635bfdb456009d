/*
 * Orders values in one of six modes chosen by switching_field: Range spans, byte arrays, files by
 * date, entries by sort key, files by name, and files by name prefix.
 */
package app.camera.util;

import android.util.Range;

import naming.FileNaming;
import runtime.Checks;
import shared.SortableEntry;

import java.io.File;
import java.util.Comparator;

public final class SortingComparator implements Comparator {
    public final int switching_field;

    public SortingComparator(int switching_field) {
        this.switching_field = switching_field;
    }

    public final int compare(Object o1, Object o2) {
        switch (this.switching_field) {
            case 0:


                Range<Integer> range1 = (Range) o1;
                Range<Integer> range2 = (Range) o2;


                int span = range2.getUpper();
                Comparable lower = range2.getLower();
                Checks.requireValue("getLower(...)", lower);
                span -= (Integer) lower;


                int val2Height = range1.getUpper();
                lower = range1.getLower();
                Checks.requireValue("getLower(...)", lower);
                // Wider spans come first: [15,30] against [30,30] gives 0 - 15 = -15, placing
                // [15,30] before.
                return Integer.valueOf(span - (val2Height - (Integer) lower));

            case 1:


                byte[] entry2 = (byte[]) o1;
                int j = 0;
                byte[] entry1 = (byte[]) o2;

                // Shorter arrays sort first regardless of content; equal lengths compare byte by
                // byte as signed values, so 0x80 (-128) sorts before 0.
                if (entry2.length == entry1.length) {
                    while (j < entry2.length) {
                        byte a = entry2[j];
                        byte b = entry1[j];
                        if (a != b) {
                            return a - b;
                        }
                        ++j;
                    }

                    return 0;
                }


                return entry2.length - entry1.length;

            case 2:
                // Arguments swapped, so newer modification times come first.
                return Long.compare(((File) o2).lastModified(), ((File) o1).lastModified());

            case 3:
                return ((SortableEntry) o1).sortKey.compareTo(((SortableEntry) o2).sortKey);

            case 4:
                // Swapped as well, giving descending name order.
                return ((File) o2).getName().compareTo(((File) o1).getName());

            default:
                File file1 = (File) o1;
                File file2 = (File) o2;

                // Every name must be at least FileNaming.prefixLength characters long, or
                // substring throws; names equal in that prefix compare as equal.
                String substring1 = file1.getName().substring(0, FileNaming.prefixLength);
                String substring2 = file2.getName().substring(0, FileNaming.prefixLength);
                return substring1.compareTo(substring2);
        }
    }
}
