/*
 * An int preference exposed through getValue/setValue delegate accessors, stored either as its
 * decimal string (kind 0) or as a native int, with getInt/setInt forwarding to the same pair.
 * Reading and writing use the same kind, so a key must always be accessed through properties with
 * the same kind.
 */
package app.recording.model;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

public final class PrefIntProperty {

    public final SharedPreferences preferences;

    public final String key;
    public final int defaultValue;
    // 0 stores the value as a string, anything else as an int
    public final int kind;

    public PrefIntProperty(String key, int defaultValue, SharedPreferences preferences, int kind) {

        this.kind = kind;
        this.key = key;
        this.defaultValue = defaultValue;
        this.preferences = preferences;
    }

    public final int getValue(Object thisRef, KProperty<?> property) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                String defaultValue = String.valueOf(this.defaultValue);
                defaultValue = preferences.getString(key, defaultValue);
                // A stored string that is not a decimal int makes parseInt throw
                // NumberFormatException; e.g. "25" reads as 25, and the null branch falls back to
                // defaultValue.
                return defaultValue != null ? Integer.parseInt(defaultValue) : this.defaultValue;
            }
            default:
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                // If the key holds a value of another type, such as a string written with kind 0,
                // SharedPreferences throws ClassCastException.
                return preferences.getInt(key, defaultValue);
        }
    }

    public final void setValue(Object thisRef, KProperty<?> property, int i) {

        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a following getValue already sees the new value.
                preferences.edit().putString(key, String.valueOf(i)).apply();
                break;

            default:
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                preferences.edit().putInt(key, i).apply();
                break;
        }

    }

    // Java callers of AppPreferences name the accessors getInt/setInt.
    public final int getInt(Object thisRef, KProperty<?> property) {
        return getValue(thisRef, property);
    }

    public final void setInt(Object thisRef, KProperty<?> property, int i) {
        setValue(thisRef, property, i);
    }
}
