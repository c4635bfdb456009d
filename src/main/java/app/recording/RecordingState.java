/*
 * Answers whether recording is active by reading the static active and recording flags of
 * RecordingController.
 */
package app.recording;

import kotlin.jvm.internal.Intrinsics;

public class RecordingState {
    public static boolean isActive$default(final RecordingState helper) {
        helper.getClass();
        return isActive(false);
    }

    /** isActive(false) read through the companion (callable reference form). */
    public static boolean isActiveFrom(final RecordingState helper) {
        return isActive(false);
    }

    public static boolean isActive(final boolean b) {
        final Object value = RecordingController.active.get();
        Intrinsics.checkNotNullExpressionValue(value, "get(...)");
        // isActive(false) needs only active, while isActive(true) needs both. For example, active
        // true and recording false gives true and then false.
        return (boolean) value && (!b || (boolean) RecordingController.recording.get());
    }
}
