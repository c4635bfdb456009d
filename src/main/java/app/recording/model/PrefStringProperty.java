package app.recording.model;

import android.content.SharedPreferences;

import checks.Checks;

import reflect.PropertyRef;

/**
 * A string preference that falls back to defaultValue when the key is absent.
 */
public final class PrefStringProperty {

    public final SharedPreferences preferences;
    public final String key, defaultValue;

    public PrefStringProperty(
            SharedPreferences preferences,
            String key,
            String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.preferences = preferences;
    }

    public String getValue(Object ref, PropertyRef property) {
        Checks.checkParameterNotNull("thisRef", ref);
        Checks.checkParameterNotNull("property", property);
        String s = preferences.getString(key, defaultValue);
        return s != null ? s : defaultValue;
    }

    public void setValue(Object ref, PropertyRef property, String s) {
        Checks.checkParameterNotNull("thisRef", ref);
        Checks.checkParameterNotNull("property", property);
        // Null is rejected before writing, so the stored value is never null.
        Checks.checkParameterNotNull("s", s);
        preferences.edit().putString(key, s).apply();
    }
}
