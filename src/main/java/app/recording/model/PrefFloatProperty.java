package app.recording.model;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * A float preference stored as its string form, as list preferences keep their values.
 */
public final class PrefFloatProperty {

    public final SharedPreferences preferences;
    public final String key;
    public final float defaultValue;

    public PrefFloatProperty(SharedPreferences preferences, String key, float defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.preferences = preferences;
    }

    public final float getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        String value = preferences.getString(key, String.valueOf(defaultValue));
        // A missing key falls back to the default; a non-numeric string throws
        // NumberFormatException.
        return value != null ? Float.parseFloat(value) : defaultValue;
    }

    public final void setValue(Object thisRef, KProperty<?> property, float value) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }
}
