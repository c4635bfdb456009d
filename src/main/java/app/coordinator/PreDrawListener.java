/*
 * A pre-draw callback whose mode is chosen by constructor. Kind 0 asks its CoordinatorLayout to
 * refresh its children before every draw. Kind 1 waits until the view's size is known, gives each
 * waiting callback the width and height, removes its state's listener from the observer and clears
 * the callbacks. Both modes return true, so drawing goes ahead.
 */
package app.coordinator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import request.SizeTarget;

import target.OnSizeReadyCallback;
import target.ViewTargetState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pre-draw listener that either makes a CoordinatorLayout refresh its children, or
 * reports a view's size to the waiting callbacks once the size is known.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object target;

    public PreDrawListener(CoordinatorLayout target) {
        kind = 0;
        this.target = target;
    }

    public PreDrawListener(ViewTargetState target) {
        kind = 1;
        // Held weakly so that a listener still registered on the view tree does not keep the
        // target state alive.
        this.target = new WeakReference<>(target);
    }

    @Override
    public final boolean onPreDraw() {
        switch (kind) {
            case 0:
                CoordinatorLayout layout = (CoordinatorLayout) target;
                layout.onChildViewsChanged(0);
                return true;
        }

        if (Log.isLoggable("ViewTarget", Log.VERBOSE)) {
            Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
        }
        ViewTargetState target = ((WeakReference<ViewTargetState>) this.target).get();
        if (target != null && !target.callbacks.isEmpty()) {
            View view = target.view;
            int horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
            int verticalPadding = view.getPaddingTop() + view.getPaddingBottom();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Missing layout params count as a requested size of 0.
            int layoutParamWidth = layoutParams != null ? layoutParams.width : 0;
            int width = target.getTargetDimension(view.getWidth(), layoutParamWidth, horizontalPadding);
            int layoutParamHeight = layoutParams != null ? layoutParams.height : 0;
            int height = target.getTargetDimension(view.getHeight(), layoutParamHeight, verticalPadding);
            // A dimension is ready when it is positive or exactly Integer.MIN_VALUE; zero or any
            // other negative value leaves the callbacks waiting for a later frame.
            if ((width > 0) || (width == Integer.MIN_VALUE)) {
                if ((height > 0) || (height == Integer.MIN_VALUE)) {
                    // The loop runs over a copy, so a callback that alters the callbacks list
                    // cannot disturb the iteration.
                    for (OnSizeReadyCallback cb : new ArrayList<OnSizeReadyCallback>(target.callbacks)) {
                        ((SizeTarget) cb).onSizeReady(width, height);
                    }
                    ViewTreeObserver observer = view.getViewTreeObserver();
                    if (observer.isAlive()) {
                        // A dead observer cannot be used, so removal is skipped, but the field and
                        // callbacks are cleared either way.
                        observer.removeOnPreDrawListener(target.layoutListener);
                    }
                    target.layoutListener = null;
                    target.callbacks.clear();
                }
            }
        }

        return true;
    }
}
