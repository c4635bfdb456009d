package app.recording.model;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * A string-set preference (multi-select lists). The returned set is a copy, so callers may keep
 * it; writes replace the whole set.
 */
public final class PrefStringSetProperty {

    public final SharedPreferences preferences;
    public final String key;
    public final Set<String> defaultValue;
    // The tag the factory in CommonUtils passes (29); only the string-set role exists here.
    public final int kind;

    public PrefStringSetProperty(String key, Set<String> defaultValue, SharedPreferences preferences, int kind) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.preferences = preferences;
        this.kind = kind;
    }

    public final Set<String> getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        Set<String> set = preferences.getStringSet(key, defaultValue);
        return set != null ? new HashSet<>(set) : new HashSet<>();
    }

    public final void setValue(Object thisRef, KProperty<?> property, Set<String> value) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        preferences.edit().putStringSet(key, new HashSet<>(value)).apply();
    }
}
