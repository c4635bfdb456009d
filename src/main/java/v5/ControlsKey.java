/*
 * Each constant is a factory that returns a new default-constructed Paint, RectF or PointF on
 * every invoke, so a caller must keep the result to reuse one instance.
 */
package v5;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import kotlin.jvm.functions.Function0;

/**
 * The initialisers of ControlsView's lazily created paints and geometry.
 */
public final class ControlsKey {
    public static final Function0<Paint> PAINT_COLOR_TEST = () -> new Paint();
    public static final Function0<Paint> PAINT_COLOR = () -> new Paint();
    public static final Function0<Paint> PAINT_COLOR_STROKE = () -> new Paint();
    public static final Function0<RectF> RECT = () -> new RectF();
    public static final Function0<PointF> CIRCLE_POINT = () -> new PointF();

    private ControlsKey() {
    }
}
