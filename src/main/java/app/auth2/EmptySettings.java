/*
 * Provides one shared ClientOptions instance with no fields of its own; equals accepts only
 * EmptySettings objects and hashCode is constant.
 */
package app.auth2;

import common.ObjectUtils;

import api.ClientOptions;

import java.util.Arrays;

public final class EmptySettings implements ClientOptions {
    public static final EmptySettings instance = new EmptySettings();

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EmptySettings)) {
            return false;
        }
        EmptySettings emptySettings = (EmptySettings) other;
        emptySettings.getClass();
        // With no fields to compare, each check passes null on both sides.
        return ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The array holds only constants, so every instance has the same hash code.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
