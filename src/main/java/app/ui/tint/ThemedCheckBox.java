/*
 * Check box that tints its button with a color state list built from three theme colors resolved
 * through PreferenceStore. setUseMaterialThemeColors records the choice and passes either the
 * cached list or null to b_2.c. onAttachedToWindow reapplies the list when the flag is set and
 * b_2.a returns null.
 */
package app.ui.tint;

import colors.PreferenceStore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import b0.b_2;

import p.z_2;

public final class ThemedCheckBox extends z_2 {
    /**
     * Each row matches the same index of the color array built in getMaterialThemeColorsTintList,
     * so both must keep this order: enabled checked, enabled unchecked, disabled checked, disabled
     * unchecked.
     */
    public static final int[][] ENABLED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public boolean useMaterialThemeColors;
    public ColorStateList tintList;

    public ThemedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && b_2.a(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * The list is built on the first call, cached in tintList, and returned unchanged on later
     * calls. Enabled checked uses the first color with weight 1.0. Enabled unchecked uses the
     * second color with 0.54. Both disabled states use the second color with 0.38. Each is
     * combined with the third color.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.tintList == null) {
            int[] iArr = new int[4];
            int resolveThemeColor = PreferenceStore.resolveThemeColor(this, 2130968839);
            int resolveThemeColor2 = PreferenceStore.resolveThemeColor(this, 2130968858);
            int resolveThemeColor3 = PreferenceStore.resolveThemeColor(this, 2130968881);
            iArr[0] = PreferenceStore.compositeColor(1.0f, resolveThemeColor3, resolveThemeColor);
            iArr[1] = PreferenceStore.compositeColor(0.54f, resolveThemeColor3, resolveThemeColor2);
            iArr[2] = PreferenceStore.compositeColor(0.38f, resolveThemeColor3, resolveThemeColor2);
            iArr[3] = PreferenceStore.compositeColor(0.38f, resolveThemeColor3, resolveThemeColor2);
            this.tintList = new ColorStateList(ENABLED_STATES, iArr);
        }
        return this.tintList;
    }

    public void setUseMaterialThemeColors(boolean z) {
        this.useMaterialThemeColors = z;
        ColorStateList materialThemeColorsTintList = null;
        if (z) {
            materialThemeColorsTintList = getMaterialThemeColorsTintList();
        }
        b_2.c(this, materialThemeColorsTintList);
    }
}
