/*
 * Sizes a camera preview SurfaceView so it keeps the ratio held in aspectRatio and still covers
 * the whole area the parent offers, growing one side past the spec size when needed. When
 * CameraSupport reports a legacy device, the size from SurfaceView's own measurement is kept
 * unchanged.
 */
package com.quadelix.droiddashcam.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import kotlin.math.MathKt;

import app.camera.util.CameraSupport;

import kotlin.jvm.internal.Intrinsics;

public final class AutoFitSurfaceView extends SurfaceView {
    public float aspectRatio;

    @Override // android.view.SurfaceView, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidth;
        int newHeight;
        // The superclass always measures first, so legacy devices and any path that skips
        // setMeasuredDimension still end with a valid measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CameraSupport cameraSupport = CameraSupport.INSTANCE;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        if (!cameraSupport.isLegacyDevice(context)) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // A ratio of zero means none has been set, so the spec sizes are used as they are.
            if (this.aspectRatio == 0.0f) {
                newWidth = width;
                newHeight = height;
            } else {
                float ratio = this.aspectRatio;
                // In portrait the ratio is inverted. For example, 16/9 becomes 0.5625 when width
                // 1080 is at most height 1920.
                if (width <= height) {
                    ratio = 1.0f / ratio;
                }
                // This picks the side to enlarge. With width 1000, height 1920 and ratio 0.5625,
                // 1000 < 1080, so the result is 1080x1920, wider than the spec. With width 1080
                // the else branch gives 1080 x round(1080/0.5625) = 1920.
                if (width < height * ratio) {
                    newWidth = MathKt.roundToInt(height * ratio);
                    newHeight = height;
                } else {
                    newWidth = width;
                    newHeight = MathKt.roundToInt(width / ratio);
                }
            }
            setMeasuredDimension(newWidth, newHeight);
        }
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
