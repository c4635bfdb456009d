package app.recording;

import jvm.Checks;

public final class RecordingState {
    public static boolean isActive$default(final RecordingState helper) {
        helper.getClass();
        return isActive(false);
    }

    /**
     * With b false this reports only the requested flag; with b true both requested and active
     * must be true.
     */
    public static boolean isActive(final boolean b) {
        final Object value = RecorderController.recordingRequested.get();
        Checks.checkNotNullExpressionValue("get(...)", value);
        // The requested flag is unboxed here, so a null value fails the check above before this
        // line runs.
        return (boolean) value && (!b || (boolean) RecorderController.recordingActive.get());
    }
}
