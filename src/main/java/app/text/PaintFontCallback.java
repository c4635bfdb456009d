/*
 * Bridges an asynchronous font load back to a specific TextPaint. On success it restyles the paint
 * through TextAppearance.applyTypeface and then notifies the caller's delegate, while failures go
 * straight to the delegate. TextAppearance.applyFont creates it when the font isn't available
 * synchronously.
 */
package app.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.callback.TypefaceCallback;

public final class PaintFontCallback extends TypefaceCallback {
    public final TextAppearance textAppearance;
    public final Context context;
    public final TextPaint paint;
    public final TypefaceCallback delegate;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint paint, TypefaceCallback delegate) {
        this.textAppearance = textAppearance;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromCache) {
        this.textAppearance.applyTypeface(this.context, this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, fromCache);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.delegate.onFontRetrievalFailed(reason);
    }
}
