/*
 * Zero-argument function that makes a new TextPaint on each call; the two shared instances differ
 * only in kind.
 */
package app.render;

import android.text.TextPaint;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class TextPaintFactory extends Lambda<Object> implements Function0<Object> {
    public final int kind;

    public static final TextPaintFactory ALT_TEXT_PAINT = new TextPaintFactory(0, 1);
    public static final TextPaintFactory TEXT_PAINT = new TextPaintFactory(0, 0);

    public TextPaintFactory(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Both branches build a default TextPaint, so kind does not change the result.
        switch (kind) {
            case 1:
                return new TextPaint();
            default:
                return new TextPaint();
        }
    }
}
