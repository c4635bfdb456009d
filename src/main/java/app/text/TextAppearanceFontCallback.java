/*
 * Receives the result of the asynchronous load started by TextAppearance.fetchFont. On success it
 * stores the typeface, restyled with textStyle, and forwards it with fromCache false. Both
 * outcomes set fontResolved, so later calls reuse the cached or fallback font and don't fetch
 * again.
 */
package app.text;

import android.graphics.Typeface;

import app.callback.TypefaceCallback;
import app.compat.FontCallback;

public final class TextAppearanceFontCallback extends FontCallback {
    public final TypefaceCallback callback;
    public final TextAppearance textAppearance;

    public TextAppearanceFontCallback(TextAppearance textAppearance, TypefaceCallback callback) {
        this.textAppearance = textAppearance;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        this.textAppearance.font = Typeface.create(typeface, this.textAppearance.textStyle);
        this.textAppearance.fontResolved = true;
        Typeface fontFinal = this.textAppearance.font;
        this.callback.onFontRetrieved(fontFinal, false);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.textAppearance.fontResolved = true;
        this.callback.onFontRetrievalFailed(reason);
    }
}
