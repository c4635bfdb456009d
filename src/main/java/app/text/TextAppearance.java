/*
 * Reads a text-appearance style once, in the constructor, into colour, shadow, size, style, font
 * and letter-spacing fields. It then resolves a typeface and applies everything to a TextPaint.
 * The font and fontResolved fields are shared by loadFont, fetchFont and
 * TextAppearanceFontCallback. Once fontResolved is true, loadFont returns the cached font, and
 * fetchFont reports it immediately with fromCache true. applyToPaint calls applyFont, which either
 * loads the font synchronously or applies a fallback at once and starts fetchFont; the fetched
 * font is reapplied later through PaintFontCallback.
 */
package app.text;

import app.callback.TypefaceCallback;
import app.compat.FontCallback;
import app.compat.FontResources;
import app.res.BaseCollectionUtils;
import app.styleable.Styleables;
import app.util2.FontLoadCallback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

public final class TextAppearance {
    /**
     * Stays null until resolved. After that it holds a loaded font, a fallback built by
     * ensureTypeface, or a fetched font.
     */
    public Typeface font;
    public final ColorStateList textColor;
    public final boolean hasLetterSpacing;
    public final String fontFamilyName;
    public final int fontFamily;
    public final int fontId;
    public final int textStyle;
    /**
     * Once true, the font is never loaded again, even after a failure.
     */
    public boolean fontResolved;
    public float textSize;
    public final float letterSpacing;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public TextAppearance(Context context, int resId) {
        this.fontResolved = false;
        // Index 12 of the text-appearance attributes is the preferred font slot, with index 10
        // used only when 12 is unset.
        int textAppearanceId = 12;
        TypedArray a = context.obtainStyledAttributes(resId, Styleables.TEXT_APPEARANCE);
        this.textSize = a.getDimension(0, 0.0F);
        this.textColor = BaseCollectionUtils.getColorStateList(context, a, 3);
        BaseCollectionUtils.getColorStateList(context, a, 4);
        BaseCollectionUtils.getColorStateList(context, a, 5);
        this.textStyle = a.getInt(2, 0);
        // The default of 1 gives SANS_SERIF in ensureTypeface.
        this.fontFamily = a.getInt(1, 1);

        // The font attribute falls back to index 10 when index 12 is not set.
        if (!a.hasValue(textAppearanceId)) textAppearanceId = 10;
        // A fontId of 0 means there is no font resource, and fetchFont then treats the font as
        // resolved straight away.
        this.fontId = a.getResourceId(textAppearanceId, 0);
        this.fontFamilyName = a.getString(textAppearanceId);
        a.getBoolean(14, false);
        this.shadowColor = BaseCollectionUtils.getColorStateList(context, a, 6);
        this.shadowDx = a.getFloat(7, 0.0F);
        this.shadowDy = a.getFloat(8, 0.0F);
        this.shadowRadius = a.getFloat(9, 0.0F);
        // The first TypedArray must be recycled before the material attributes are obtained. Using
        // it after recycle would throw.
        a.recycle();
        a = context.obtainStyledAttributes(resId, Styleables.MATERIAL_TEXT_APPEARANCE);
        // This flag lets applyTypeface leave the paint's letter spacing alone when the style
        // doesn't set it.
        this.hasLetterSpacing = a.hasValue(0);
        this.letterSpacing = a.getFloat(0, 0.0F);
        a.recycle();
    }

    public void ensureTypeface() {
        // The named family is tried first and the generic family second. For example, fontFamily 3
        // with textStyle 1 and no family name gives bold MONOSPACE.
        if (this.font == null && this.fontFamilyName != null) {
            this.font = Typeface.create(this.fontFamilyName, this.textStyle);
        }

        if (this.font == null) {
            switch (this.fontFamily) {
                case 1:
                    this.font = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.font = Typeface.SERIF;
                    break;
                case 3:
                    this.font = Typeface.MONOSPACE;
                    break;
                default:
                    this.font = Typeface.DEFAULT;
            }

            this.font = Typeface.create(this.font, this.textStyle);
        }

    }

    public Typeface loadFont(Context context) {
        if (this.fontResolved) {
            return this.font;
        } else {
            // Restricted contexts skip the resource load and go directly to the fallback.
            if (!context.isRestricted()) {
                try {
                    this.font = FontResources.getFont(context, this.fontId);
                    if (this.font != null) {
                        this.font = Typeface.create(this.font, this.textStyle);
                    }
                } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                } catch (Exception e) {
                    Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
                }
            }

            this.ensureTypeface();
            this.fontResolved = true;
            return this.font;
        }
    }

    public void fetchFont(Context context, TypefaceCallback callback) {
        // When hasFontResource succeeds, the font is loaded synchronously. Otherwise only a
        // fallback is prepared before the asynchronous fetch.
        if (this.hasFontResource(context)) {
            this.loadFont(context);
        } else {
            this.ensureTypeface();
        }

        int fontId = this.fontId;
        if (fontId == 0) {
            this.fontResolved = true;
        }

        if (this.fontResolved) {
            callback.onFontRetrieved(this.font, true);
        } else {
            try {
                FontCallback fontCallback = new TextAppearanceFontCallback(this, callback);
                ThreadLocal typedValueCache = FontResources.TYPED_VALUE_CACHE;
                if (context.isRestricted()) {
                    // A restricted context is not loaded from at all; reason -4 goes to the font
                    // callback instead.
                    fontCallback.callbackFailAsync(-4);
                } else {
                    FontResources.loadFont(context, fontId, new TypedValue(), 0, fontCallback, false, false);
                }
            } catch (Resources.NotFoundException e) {
                this.fontResolved = true;
                callback.onFontRetrievalFailed(1);
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
                this.fontResolved = true;
                callback.onFontRetrievalFailed(-3);
            }

        }
    }

    public boolean hasFontResource(Context context) {
        if (this.fontId != 0) {
            ThreadLocal typedValueCache = FontResources.TYPED_VALUE_CACHE;
            if (!context.isRestricted()) {
                TypedValue value = new TypedValue();
                // Returns true only when fontId is nonzero, the context is unrestricted, and the
                // loader returns a typeface without a callback.
                return FontResources.loadFont(context, this.fontId, value, 0, null, false, true) != null;
            }
        }
        return false;
    }

    public void applyToPaint(Context context, TextPaint textPaint, TypefaceCallback callback) {
        this.applyFont(context, textPaint, callback);
        if (this.textColor != null) {
            // The colour matches the paint's drawable state and falls back to the list's default
            // colour.
            textPaint.setColor(this.textColor.getColorForState(textPaint.drawableState, this.textColor.getDefaultColor()));
        } else {
            // opaque black
            textPaint.setColor(-16777216);
        }

        // Without a shadow colour the value is 0, fully transparent, so the shadow layer draws
        // nothing.
        int shadowColorValue = this.shadowColor != null ? this.shadowColor.getColorForState(textPaint.drawableState, this.shadowColor.getDefaultColor()) : 0;

        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColorValue);
    }

    public void applyFont(Context context, TextPaint textPaint, TypefaceCallback callback) {
        if (this.hasFontResource(context)) {
            this.applyTypeface(context, textPaint, this.loadFont(context));
        } else {
            // The fallback is applied right away so the paint is usable at once. PaintFontCallback
            // reapplies the font when the fetch completes.
            this.ensureTypeface();
            this.applyTypeface(context, textPaint, this.font);
            this.fetchFont(context, new PaintFontCallback(this, context, textPaint, callback));
        }

    }

    public void applyTypeface(Context context, TextPaint textPaint, Typeface typeface) {
        Configuration configuration = context.getResources().getConfiguration();
        Typeface adjusted = FontLoadCallback.createAdjustedTypeface(configuration, typeface);
        // createAdjustedTypeface may return null, and then the given typeface is used unchanged.
        typeface = adjusted != null ? adjusted : typeface;

        textPaint.setTypeface(typeface);
        // Styles the typeface itself lacks are faked on the paint.
        int fakeStyle = ~typeface.getStyle() & this.textStyle;
        // For example, textStyle 3 (bold and italic) on a typeface whose style is 1 gives
        // fakeStyle 2: no fake bold, and a -0.25 skew for the italic.
        textPaint.setFakeBoldText((fakeStyle & 1) != 0);
        textPaint.setTextSkewX((fakeStyle & 2) != 0 ? -0.25F : 0.0F);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
