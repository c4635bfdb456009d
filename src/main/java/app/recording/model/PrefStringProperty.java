/*
 * A String preference delegate that reads with a default and writes through the editor's
 * asynchronous apply.
 */
package app.recording.model;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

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

    public String getValue(Object ref, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(ref, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        String s = preferences.getString(key, defaultValue);
        // getString already returns the default for an absent key, so the null branch only matters
        // for a stored null; with a null defaultValue the result can still be null.
        return s != null ? s : defaultValue;
    }

    public void setValue(Object ref, KProperty<?> property, String s) {
        Intrinsics.checkNotNullParameter(ref, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        // A null argument is rejected here, so this setter never stores or clears a null.
        Intrinsics.checkNotNullParameter(s, "s");
        preferences.edit().putString(key, s).apply();
    }
}
