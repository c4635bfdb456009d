package app.retry;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import app.recording.RecordingController;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

/**
 * The app's own statics of app/ui/compat/RetryPolicy.java (a merged copy of library helpers that
 * stays out of the build): the "recording requested" check that decides a camera retry, the intent
 * that opens the Videos screen, and the theme attribute lookup.
 */
public final class RetryPolicy {
    private RetryPolicy() {
    }

    /** Whether a recording is active; the argument (the caller's listener) is not read. */
    public static boolean isEnabled(Object instance) {
        return RecordingController.Companion.isRecordingActive(false);
    }

    public static boolean shouldRetry(Object instance) {
        return isEnabled(instance);
    }

    public static boolean isNonRetryable(Object instance) {
        return isEnabled(instance);
    }

    /** Opens the Videos screen in a new task (NEW_TASK | CLEAR_TASK). */
    public static Intent createVideosIntent(Context context) {
        Intent intent = new Intent(context, VideosActivity.class);
        intent.setFlags(268468224);
        return intent;
    }

    public static Intent intentFor(Context context) {
        return createVideosIntent(context);
    }

    /**
     * Follows references. Returns null when the theme does not resolve the attribute.
     */
    public static TypedValue resolveTypedValue(Context context, int resId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, value, true)) {
            return value;
        }
        return null;
    }
}
