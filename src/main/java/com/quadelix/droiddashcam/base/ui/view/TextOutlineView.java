/*
 * Draws a text view by running the full TextView drawing pass nine times on the same canvas for
 * each onDraw.
 */
package com.quadelix.droiddashcam.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextOutlineView extends AppCompatTextView {
    public TextOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override // widget.BaseTextView, android.widget.TextView, android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Each pass repeats identical drawing with whatever paint state TextView holds at that
        // moment.
        for (int i = 0; i < 9; i++) {
            super.onDraw(canvas);
        }
    }
}
