package app.overlay;

import kotlin.jvm.internal.Intrinsics;

/* Import of the library mode below (left out of the build):
import app.widget.ActionHolder;
*/

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import kotlin.reflect.KProperty;
import app.recording.model.AppPreferences;

// Drags the floating window and stores its position per orientation; the other mode tracks quick taps.
public final class DragTouchListener implements View.OnTouchListener {
    /**
     * Mode 0 drags the floating window. Any other mode tracks taps on an ActionHolder.
     */
    static final int FLOAT_WINDOW = 0;
    public final int mode;
    public final Object target;

    public DragTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case FLOAT_WINDOW: {
                FloatingWindow this$0 = (FloatingWindow) this.target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                int orientation = this$0.context.getResources().getConfiguration().orientation;    // 1 = Portrait - 2 = Landscape

                // Reload the stored position when the orientation changed.
                if (this$0.dragState != orientation) {
                    // dragState remembers the orientation whose stored position was loaded.
                    // Portrait uses descriptors 91 and 92, landscape 93 and 94.
                    this$0.dragState = orientation;
                    AppPreferences mode = this$0.settings;
                    int x;
                    if (orientation == 1) {
                        KProperty[] refs = AppPreferences.propertyDescriptors;
                        KProperty refx = refs[91];
                        x = mode.portraitXPref.getValue(mode, refx);
                        this$0.startX = x;
                        KProperty refy = refs[92];
                        x = mode.portraitYPref.getValue(mode, refy);
                    } else {
                        KProperty[] refs = AppPreferences.propertyDescriptors;
                        KProperty refx = refs[93];
                        x = mode.landscapeXPref.getValue(mode, refx);
                        this$0.startX = x;
                        KProperty refy = refs[94];
                        x = mode.landscapeYPref.getValue(mode, refy);
                    }
                    // x holds the stored Y value from either branch. Setting touch equal to start
                    // makes the displacement zero.
                    this$0.startY = x;
                    this$0.touchX = this$0.startX;
                    this$0.touchY = this$0.startY;
                }

                // Displacement from the gesture start, taken before this event updates touchX and
                // touchY. Example: start (100, 200) and touch (103, 202) give (3, 2), below the
                // threshold.
                int stateXMove = this$0.touchX - this$0.startX;
                int stateYMove = this$0.touchY - this$0.startY;

                int motionEvent = event.getActionMasked();
                if (motionEvent != MotionEvent.ACTION_DOWN) {
                    if (motionEvent != MotionEvent.ACTION_UP) {
                        if (motionEvent == MotionEvent.ACTION_MOVE) {
                            // Per-event step from the previous touch. This step, not the total
                            // displacement, is added to the window position.
                            int x_diff = ((int) event.getRawX()) - this$0.touchX;
                            int y_diff = ((int) event.getRawY()) - this$0.touchY;

                            this$0.touchX = (int) event.getRawX();
                            this$0.touchY = (int) event.getRawY();

                            // Steps made while under the threshold update touchX and touchY but
                            // are never added to the window position.
                            if (Math.abs(stateXMove) < 5 && Math.abs(stateYMove) < 5) { // 5+ pixel resolution needed to a change
                                this$0.dragging = false;
                            } else {
                                // A move with more than one pointer stops dragging instead of
                                // moving the window.
                                if (event.getPointerCount() == 1) {
                                    WindowManager.LayoutParams params = this$0.layoutParams;    // move update to screen
                                    if (params == null) {
                                        // Throws if layoutParams was never set.
                                        Intrinsics.throwUninitializedPropertyAccessException("layoutParams");
                                        throw null;
                                    }

                                    params.x += x_diff;
                                    params.y += y_diff;
                                    this$0.dragging = true;

                                    this$0.windowManager.updateViewLayout(this$0.rootView, params);

                                    // The position is saved on every move step, under the keys for
                                    // the orientation loaded above.
                                    if (this$0.dragState == 1) {
                                        int newX = params.x;
                                        AppPreferences mode = this$0.settings;

                                        KProperty[] refs = AppPreferences.propertyDescriptors;
                                        KProperty refx = refs[91];
                                        mode.portraitXPref.setValue(mode, refx, newX);
                                        int newY = params.y;
                                        KProperty refy = refs[92];
                                        mode.portraitYPref.setValue(mode, refy, newY);
                                    } else {

                                        int newX = params.x;
                                        AppPreferences mode = this$0.settings;

                                        KProperty[] refs = AppPreferences.propertyDescriptors;
                                        KProperty refx = refs[93];
                                        mode.landscapeXPref.setValue(mode, refx, newX);
                                        int newY = params.y;
                                        KProperty refy = refs[94];
                                        mode.landscapeYPref.setValue(mode, refy, newY);
                                    }
                                } else {
                                    this$0.dragging = false;
                                }
                            }
                        }
                    } else {
                        // A release performs the click. The returned dragging value decides
                        // whether the event counts as consumed.
                        view.performClick();
                    }
                } else {
                    // A press records both touch and start, resetting the displacement to zero.
                    this$0.touchX = (int) event.getRawX();// start drag
                    this$0.touchY = (int) event.getRawY();

                    this$0.startX = this$0.touchX;
                    this$0.startY = this$0.touchY;
                }

                return this$0.dragging;
            }
            default: {
/* Other modes: Material end-icon internals (R8 merged them into this class; nothing of the app builds them), left out of the build:
                ActionHolder holder = (ActionHolder) this.target;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release more than 300 ms after the previous one clears the recent-tap flag first.
                    long delta = System.currentTimeMillis() - holder.lastTapTime;
                    // A negative delta, as after the clock is set back, also counts as stale.
                    if (!(delta >= 0 && delta <= 300)) {
                        holder.recentTap = false;
                    }

                    // onTap runs before recentTap is set, so it sees whether the previous release
                    // came within 300 ms.
                    holder.onTap();
                    holder.recentTap = true;
                    holder.lastTapTime = System.currentTimeMillis();
                }

*/
                // Always false, so the view's own touch handling still runs.
                return false;
            }
        }
    }
}
