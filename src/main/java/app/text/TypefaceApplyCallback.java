/*
 * Both paths do nothing once cancelled is true. This class only reads that flag and never sets it.
 * The title helper recalculates, with false, only when updateTypeface reports a change. The
 * initial typeface is kept as the fallback applied when loading fails.
 */
package app.text;

import android.graphics.Typeface;

import app.callback.TypefaceCallback;
import app.collapsing.CollapsingTitleHelper;

import v4.FontApplier;

// Applies a loaded typeface to the title helper unless cancelled; on failure the initial typeface is applied.
public final class TypefaceApplyCallback extends TypefaceCallback {
    public final Typeface typeface;
    public final FontApplier owner;
    /**
     * Read by both callbacks to drop results that arrive after cancellation.
     */
    public boolean cancelled;

    public TypefaceApplyCallback(FontApplier owner, Typeface typeface) {
        this.typeface = typeface;
        this.owner = owner;
    }

    @Override
    public final void onFontRetrieved(Typeface newTypeface, boolean fromCache) {
        if (!this.cancelled) {
            CollapsingTitleHelper position = (CollapsingTitleHelper) this.owner.helper;

            if (position.updateTypeface(newTypeface)) {
                position.recalculate(false);
            }
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!this.cancelled) {
            CollapsingTitleHelper position = (CollapsingTitleHelper) this.owner.helper;

            if (position.updateTypeface(this.typeface)) {
                position.recalculate(false);
            }
        }
    }
}
