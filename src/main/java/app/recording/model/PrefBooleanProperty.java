package app.recording.model;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * A boolean preference stored as a native boolean, the sibling of PrefIntProperty for switches.
 */
public final class PrefBooleanProperty {

    public final SharedPreferences preferences;
    public final String key;
    public final boolean defaultValue;

    public PrefBooleanProperty(SharedPreferences preferences, String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.preferences = preferences;
    }

    public final boolean getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        return preferences.getBoolean(key, defaultValue);
    }

    public final void setValue(Object thisRef, KProperty<?> property, boolean value) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        preferences.edit().putBoolean(key, value).apply();
    }

    // Other names the Java callers use for the same accessors.
    public final boolean getBoolean(Object thisRef, KProperty<?> property) {
        return getValue(thisRef, property);
    }

    public final boolean get(Object thisRef, KProperty<?> property) {
        return getValue(thisRef, property);
    }

    public final void setBoolean(Object thisRef, KProperty<?> property, boolean value) {
        setValue(thisRef, property, value);
    }
}
