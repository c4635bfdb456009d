/*
 * Switch lookup table indexed by UpdateStatus ordinal. Ordinal 0 maps to case 1 and every other
 * ordinal keeps 0, which sends a switch on it to its default branch.
 */
package ads.consent;

import ads.model.AdStatus;
import ads.model.UpdateStatus;

public abstract class StatusSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[AdStatus.values().length];
        try {
            iArr[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[2] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[0] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        int[] iArr2 = new int[UpdateStatus.values().length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        // Only the UpdateStatus table is published. The AdStatus array filled above is not stored
        // in any field.
        $EnumSwitchMapping$0 = iArr2;
    }
}
