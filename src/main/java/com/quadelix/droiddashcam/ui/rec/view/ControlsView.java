/*
 * Draws a horizontal rounded bar with a circle over its centre. The constructor sets up the
 * paints, onSizeChanged sizes the shared rect and centre point in place, and onDraw reads them
 * back. Each shape is drawn twice, fill first and then stroke, so the outline stays on top.
 */
package com.quadelix.droiddashcam.ui.rec.view;

import androidx.core.content.ContextCompat;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import v5.ControlsKey;

public final class ControlsView extends View {

    // Lazily created paints and geometry.
    public final Lazy paintColorTestHolder;
    public final Lazy paintColorHolder;
    public final Lazy paintColorStrokeHolder;
    public final Lazy rectHolder;
    public final Lazy circlePointHolder;

    public ControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paintColorTestHolder = LazyKt.lazy(ControlsKey.PAINT_COLOR_TEST);
        this.paintColorHolder = LazyKt.lazy(ControlsKey.PAINT_COLOR);
        this.paintColorStrokeHolder = LazyKt.lazy(ControlsKey.PAINT_COLOR_STROKE);
        this.rectHolder = LazyKt.lazy(ControlsKey.RECT);
        this.circlePointHolder = LazyKt.lazy(ControlsKey.CIRCLE_POINT);

        // The getters force each lazy value here, so the paints are configured before the first
        // onSizeChanged or onDraw reads them.
        Paint testPaint = this.getPaintColorTest();
        testPaint.setAntiAlias(true);
        testPaint.setColor(ContextCompat.getColor(this.getContext(), 2131100667));
        testPaint.setStyle(Paint.Style.FILL);

        Paint colorPaint = this.getPaintColor();
        colorPaint.setAntiAlias(true);
        colorPaint.setColor(ContextCompat.getColor(this.getContext(), 2131099750));
        colorPaint.setStyle(Paint.Style.FILL);

        Paint colorPaintStroke = this.getPaintColorStroke();
        colorPaintStroke.setAntiAlias(true);
        colorPaintStroke.setColor(ContextCompat.getColor(this.getContext(), 2131099695));
        colorPaintStroke.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the shape's edge, so the geometry below insets by half this
        // width to keep the outline inside the view.
        colorPaintStroke.setStrokeWidth(getResources().getDimension(2131166005));
    }

    private Paint getPaintColorTest() {
        return (Paint) paintColorTestHolder.getValue();
    }

    private Paint getPaintColor() {
        return (Paint) paintColorHolder.getValue();
    }

    private Paint getPaintColorStroke() {
        return (Paint) paintColorStrokeHolder.getValue();
    }

    private PointF getCirclePoint() {
        return (PointF) circlePointHolder.getValue();
    }

    private RectF getRect() {
        return (RectF) rectHolder.getValue();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);

        // The corner radius is 30% of the canvas height; for a height of 100 it is 30.
        float rectCornerRadius = canvas.getHeight() * 0.3F;

        canvas.drawRoundRect(getRect(), rectCornerRadius, rectCornerRadius, getPaintColor());
        canvas.drawRoundRect(getRect(), rectCornerRadius, rectCornerRadius, getPaintColorStroke());

        // The radius is half the height minus half the stroke, so the stroke's outer edge just
        // touches the top and bottom. For a height of 100 and stroke 4 it is 48, reaching 50.
        float circleRadius = (canvas.getHeight() * 0.5F) - (getPaintColorStroke().getStrokeWidth() / 2.0F);

        // The circle is drawn after the bar, so it covers the bar's middle.
        canvas.drawCircle(getCirclePoint().x, getCirclePoint().y, circleRadius, getPaintColor());
        canvas.drawCircle(getCirclePoint().x, getCirclePoint().y, circleRadius, getPaintColorStroke());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The top is height minus 0.84 of the height, so the bar is vertically centred. For a
        // height of 100 it spans 16 to 84.
        float heightBottomSafe = this.getHeight() * 0.84F;

        // The left and right edges are inset by half the stroke; for a width of 200 and stroke 4
        // they are 2 and 198.
        getRect().set(
                getPaintColorStroke().getStrokeWidth() / 2,
                this.getHeight() - heightBottomSafe,
                this.getWidth() - getPaintColorStroke().getStrokeWidth() / 2,
                heightBottomSafe
        );

        // This mutates the same lazily held PointF that onDraw reads, so no new object is
        // allocated per resize.
        getCirclePoint().set((float) this.getWidth() / 2, (float) this.getHeight() / 2);
    }
}
