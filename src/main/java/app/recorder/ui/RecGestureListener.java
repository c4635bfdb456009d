/*
 * Gesture listener that maps single taps and long presses on the recording screen to a
 * configurable action. Taps read uiClickPref and long presses read uiLongClickPref. Each handler
 * finds the ClickAction whose prefValue matches the stored value. By that action's ordinal, it
 * shows the stop-recording dialog, toggles recording or requests location consent, and any other
 * ordinal matches but does nothing. If no entry matches the stored value, both handlers throw
 * NoSuchElementException.
 */
package app.recorder.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import java.util.NoSuchElementException;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import app.recording.model.AppPreferences;
import app.settings.ClickAction;

public final class RecGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecActivity activity;

    public RecGestureListener(RecActivity recActivity) {
        super();
        this.activity = recActivity;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        super.onLongPress(e);

        RecActivity activity = this.activity;
        View cameraSurface = activity.cameraView != null ? activity.cameraView.getRoot() : null;
        if (cameraSurface != null) {
            // Haptic feedback fires before the action lookup and only when the controls binding
            // exists. Constant 0 is the standard long-press feedback type.
            cameraSurface.performHapticFeedback(0);
        }
        AppPreferences prefs = activity.getPrefs();
        Iterator iterator = ClickAction.getEntries().iterator();
        while (iterator.hasNext()) {
            ClickAction action = (ClickAction) iterator.next();
            // The preference is read again for each entry compared. areEqual tolerates a null
            // stored value.
            if (Intrinsics.areEqual(action.prefValue, prefs.uiLongClickPref.getValue(prefs, AppPreferences.propertyDescriptors[96]))) {
                // Ordinal 0, and any ordinal not listed, runs no action but still ends the search.
                switch (action.ordinal()) {
                    case 2:
                        activity.showStopRecordingDialog();
                        break;
                    case 1:
                        activity.toggleRecording();
                        break;
                    case 3:
                        activity.requestLocationConsent();
                        break;
                }
                // Returns after the first match, so at most one action runs per press.
                return;
            }
        }
        // Reached only when the stored preference matches no ClickAction entry.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        RecActivity activity = this.activity;
        AppPreferences prefs = activity.getPrefs();
        Iterator iterator = ClickAction.getEntries().iterator();
        while (iterator.hasNext()) {
            ClickAction action = (ClickAction) iterator.next();
            if (Intrinsics.areEqual(action.prefValue, prefs.uiClickPref.getValue(prefs, AppPreferences.propertyDescriptors[95]))) {
                switch (action.ordinal()) {
                    case 2:
                        activity.showStopRecordingDialog();
                        break;
                    case 1:
                        activity.toggleRecording();
                        break;
                    case 3:
                        activity.requestLocationConsent();
                        break;
                }
                // Returns true for every matched tap, including ordinals that run no action, so
                // the tap counts as handled.
                return true;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}
