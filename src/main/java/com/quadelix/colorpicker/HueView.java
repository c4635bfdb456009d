/*
 * Draws a saturation-value square for the current hue by multiplying a vertical white-to-black
 * gradient with a horizontal white-to-hue gradient. The square is rebuilt on each draw, so setHue
 * only has to store the hue and invalidate.
 */
package com.quadelix.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public final class HueView extends View {
	/**
	 * Hue, saturation and value in the order Color.HSVToColor reads them; setHue changes only slot
	 * 0, so saturation and value stay 1 and the horizontal gradient ends at the full-strength hue.
	 */
	public final float[] hsv = new float[]{1, 1, 1};
	public Paint paint;
	public LinearGradient valueGradient;

	public HueView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, 0);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null) {
			paint = new Paint();
			// Created once, on the first draw, with the height measured at that moment; only the
			// horizontal gradient is rebuilt on later draws.
			valueGradient = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		}

		int rgbColor = Color.HSVToColor(hsv);
		Shader saturationValueGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE, rgbColor, Shader.TileMode.CLAMP);
		// MULTIPLY combines the two gradients: the top-left corner is white × white = white, the
		// top-right is white × hue = hue, and the bottom edge is black.
		Shader composeShader = new ComposeShader(valueGradient, saturationValueGradient, PorterDuff.Mode.MULTIPLY);

		paint.setShader(composeShader);

		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
	}

	@Override
	public final boolean performClick() {
		return super.performClick();
	}

	public final void setHue(float hue) {
		hsv[0] = hue;
		invalidate();
	}
}
