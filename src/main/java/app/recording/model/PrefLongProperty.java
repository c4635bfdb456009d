package app.recording.model;

import android.content.SharedPreferences;

import checks.Checks;

import reflect.PropertyRef;

/**
 * A long preference stored as its string form. The two-argument constructor defaults to 0, and
 * there is no setter.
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

    public long getValue(Object ref, PropertyRef property) {
        Checks.checkParameterNotNull("thisRef", ref);
        Checks.checkParameterNotNull("property", property);
        String defaultString = String.valueOf(defaultValue);
        defaultString = preferences.getString(key, defaultString);
        // A missing key yields the default. A non-numeric stored string makes parseLong throw
        // NumberFormatException.
        return defaultString != null ? Long.parseLong(defaultString) : defaultValue;
    }
}
