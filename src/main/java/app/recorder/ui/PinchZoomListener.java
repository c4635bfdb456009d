/*
 * Pinch-gesture listener that scales the activity's zoom level by each gesture step and clamps it
 * to the current camera's zoom range. It stores the level in preferences as an integer in tenths.
 * The preference write and the refreshZoomLevel call happen only when that tenths value changes,
 * so small movements do not trigger refreshes. onScaleBegin returns true so that onScale events
 * keep arriving, and onScaleEnd does nothing.
 */
package app.recorder.ui;

import android.util.Range;
import android.view.ScaleGestureDetector;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.camera.util.CameraSupport;
import kotlin.jvm.internal.Intrinsics;
import app.recording.model.AppPreferences;

public final class PinchZoomListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final RecActivity activity;

    public PinchZoomListener(RecActivity recActivity) {
        this.activity = recActivity;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        RecActivity activity = this.activity;
        // The factor is relative to the previous handled event, so multiplying accumulates the
        // pinch. For example, 2.0 times 1.1 gives 2.2.
        activity.zoomLevel = detector.getScaleFactor() * activity.zoomLevel;
        // The range is looked up for the camera index currently stored in preferences.
        Range range = CameraSupport.instance.getZoomRange(activity, activity.getPrefs().getCameraIdx());
        Object lower = range.getLower();
        Intrinsics.checkNotNullExpressionValue(lower, "getLower(...)");
        activity.zoomLevel = Math.max(((Number) lower).floatValue(), activity.zoomLevel);
        RecActivity activity2 = this.activity;
        // Rounds to two decimals after the lower clamp, e.g. 1.2345 becomes 1.23.
        activity2.zoomLevel = ((float) Math.round(activity2.zoomLevel * 100.0f)) / 100.0f;
        RecActivity activity3 = this.activity;
        Object upper = range.getUpper();
        Intrinsics.checkNotNullExpressionValue(upper, "getUpper(...)");
        // The upper clamp runs after rounding, so the final value never exceeds the range's upper
        // bound.
        activity3.zoomLevel = Math.min(activity3.zoomLevel, ((Number) upper).floatValue());
        // Truncates to tenths. For example, a zoom of 2.27 becomes index 22.
        int zoomLevelIndex = (int) (this.activity.zoomLevel * 10.0f);
        int zoomLevelIndex2 = this.activity.getPrefs().zoomPref.getValue(this.activity.getPrefs(), AppPreferences.propertyDescriptors[21]);
        if (zoomLevelIndex != zoomLevelIndex2) {
            this.activity.getPrefs().zoomPref.setValue(this.activity.getPrefs(), AppPreferences.propertyDescriptors[21], zoomLevelIndex);
            this.activity.refreshZoomLevel();
        }
        // Returning true marks the event as handled, so the next scale factor is measured from
        // this point and not accumulated further.
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
    }
}
