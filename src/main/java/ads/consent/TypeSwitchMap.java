/*
 * Switch lookup table for AdsType: ordinal 0 maps to case 1, and all others stay 0.
 */
package ads.consent;

import ads.model.AdsType;

public abstract class TypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[AdsType.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
