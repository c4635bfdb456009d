/*
 * A long preference delegate using the same string storage as the int property's kind 0: reads
 * parse the stored decimal string with Long.parseLong, and writes store String.valueOf of the
 * value.
 */
package app.recording.model;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

/**
 * A long preference stored as its string form. The two-argument constructor defaults to 0.
 */
public final class PrefLongProperty {

    public final SharedPreferences preferences;

    public final String key;
    public final long defaultValue;

    public PrefLongProperty(SharedPreferences preferences, String key) {
        this.key = key;
        this.defaultValue = 0;
        this.preferences = preferences;
    }

    public PrefLongProperty(long defaultValue, SharedPreferences preferences, String key) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.preferences = preferences;
    }

    public long getValue(Object ref, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(ref, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        String defaultString = String.valueOf(defaultValue);
        defaultString = preferences.getString(key, defaultString);
        // A stored string that is not a decimal long makes parseLong throw NumberFormatException;
        // e.g. "42" reads as 42L, and a missing key yields defaultValue via its string form.
        return defaultString != null ? Long.parseLong(defaultString) : defaultValue;
    }

    public void setValue(Object ref, KProperty<?> property, long value) {
        Intrinsics.checkNotNullParameter(ref, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        // Because the value is stored as text, a getLong on the same key would throw
        // ClassCastException.
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }
}
