/*
 * Builds and maintains a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable around a two-layer LayerDrawable (a transparent-fill stroke shape under the tinted
 * main shape), and its mask is a separate white shape. The public fields hold the styling inputs:
 * updateBackground reads them to build the drawables, and the other methods find those drawables
 * again by layer index and update them in place. The lookups cast layers to fixed types, so the
 * layer layout from updateBackground must stay as it is. Before it has run, the lookups return
 * null and updateShapeAppearance and updateStrokeColor change no drawables.
 */
package ui.button;

import Threads.ShapeAppearance;
import Threads.Shapeable;
import Threads.ShapedDrawable;
import Threads.ShapedDrawableState;

import drawables.DrawableTint;

import ripple.RippleColors;

import theme.PreferenceStore;

import views.ViewSupport;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

public final class ButtonBackgroundHelper {

    public final MaterialButton button;
    public ShapeAppearance shapeAppearance;

    public int insetBottom;
    public int insetTop;
    public int insetLeft;
    public int insetRight;

    public int elevation;

    public int cornerRadius;

    public int strokeWidth;
    public PorterDuff.Mode tintMode;

    public ColorStateList strokeColor;
    public ColorStateList backgroundTint;
    public ColorStateList rippleColor;

    public ShapedDrawable rippleMask;

    public boolean pressedState;

    public RippleDrawable rippleDrawable;

    public boolean useThemeRipple = false;
    public boolean backgroundReady = false;
    public boolean pendingUpdate = false;
    public boolean shapeEnabled = true;

    public ButtonBackgroundHelper(MaterialButton button, ShapeAppearance shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    public final Shapeable getInnerShape() {
        // A RippleDrawable built with a mask has two layers, content at 0 and mask at 1, so this
        // returns the mask shape; with a third layer it takes index 2 instead.
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            return (Shapeable) (rippleDrawable.getNumberOfLayers() > 2 ? rippleDrawable.getDrawable(2) : rippleDrawable.getDrawable(1));
        }
        return null;
    }

    public final ShapedDrawable getShapeDrawable(boolean secondary) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            // Unwraps layer 0, the InsetDrawable, to its LayerDrawable: index 1 is the main tinted
            // shape, and index 0 is the stroke-only surface shape built in updateBackground.
            return (ShapedDrawable) ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!secondary ? 1 : 0);
        }
        return null;
    }

    /**
     * Stores the new appearance for later rebuilds and pushes it into the main shape, the surface
     * shape and the mask, so the outline and the ripple bounds stay in step.
     */
    public final void updateShapeAppearance(ShapeAppearance shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }
        if (getInnerShape() != null) {
            getInnerShape().setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Moves the background insets to the new top and bottom and shifts the padding by the same
     * difference, so content keeps its place relative to the visible shape; e.g. padding 12 with
     * old insetTop 4 and new top 6 becomes 14.
     */
    public final void updatePadding(int top, int bottom) {
        MaterialButton materialButton = button;
        int paddingStart = materialButton.getPaddingStart();
        int oldTop = insetTop;
        WeakHashMap weakHashMap = ViewSupport.viewMap;
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int oldBottom = insetBottom;
        int paddingBottom = materialButton.getPaddingBottom();
        insetBottom = bottom;
        insetTop = top;
        // The insets are read only when updateBackground builds the InsetDrawable, so the rebuild
        // is what applies the new values.
        if (!backgroundReady) {
            updateBackground();
        }
        materialButton.setPaddingRelative(paddingStart, paddingTop + top - oldTop, paddingEnd, paddingBottom + bottom - oldBottom);
    }

    public final void updateBackground() {
        MaterialButton materialButton = button;
        ShapedDrawable materialShapeDrawable = new ShapedDrawable(shapeAppearance);
        materialShapeDrawable.initOverlay(materialButton.getContext());
        // Tint and tint mode go on the main shape; a null tintMode leaves the drawable's own mode
        // in place.
        DrawableTint.setTintList(materialShapeDrawable, backgroundTint);
        PorterDuff.Mode mode = tintMode;
        if (mode != null) {
            DrawableTint.setTintMode(materialShapeDrawable, mode);
        }
        float f = cornerRadius;
        ColorStateList colorStateList = strokeColor;
        ShapedDrawableState materialShapeDrawableState = materialShapeDrawable.drawableState;
        materialShapeDrawableState.strokeWidth = f;
        materialShapeDrawable.invalidateSelf();
        materialShapeDrawableState = materialShapeDrawable.drawableState;
        // onStateChange runs only when the stroke color object changes, so the drawable
        // re-resolves the color for its current state.
        if (materialShapeDrawableState.strokeColor != colorStateList) {
            materialShapeDrawableState.strokeColor = colorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        ShapedDrawable surfaceStroke = new ShapedDrawable(shapeAppearance);
        // A tint of 0 makes the surface layer's fill fully transparent, so only its stroke shows
        // beneath the main shape.
        surfaceStroke.setTint(0);
        f = cornerRadius;
        // Without useThemeRipple the surface stroke color is 0, fully transparent.
        int l = useThemeRipple ? PreferenceStore.resolveColor(materialButton, 2130968881) : 0;
        ShapedDrawableState shapeDrawableState = surfaceStroke.drawableState;
        shapeDrawableState.strokeWidth = f;
        surfaceStroke.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(l);
        ShapedDrawableState shapeDrawableStateb = surfaceStroke.drawableState;
        if (shapeDrawableStateb.strokeColor != valueOf) {
            shapeDrawableStateb.strokeColor = valueOf;
            surfaceStroke.onStateChange(surfaceStroke.getState());
        }
        rippleMask = new ShapedDrawable(shapeAppearance);
        // -1 is opaque white; a ripple mask only needs opaque pixels to clip the ripple to the
        // shape.
        DrawableTint.setTint(rippleMask, -1);
        ColorStateList rippleColors = RippleColors.sanitize(rippleColor);
        Drawable[] drawableArr = {surfaceStroke, materialShapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
        // This order is what the index-based lookups above depend on: content at layer 0, mask at
        // layer 1.
        rippleDrawable = new RippleDrawable(rippleColors, insetDrawable, rippleMask);
        materialButton.setInternalBackground(rippleDrawable);
        // Elevation and drawable state are applied after setInternalBackground, to the main shape
        // fetched back through getShapeDrawable, which is the object built above.
        materialShapeDrawable = getShapeDrawable(false);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.applyElevation(elevation);
            materialShapeDrawable.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Refreshes stroke settings on the existing main and surface shapes without rebuilding; the
     * surface shape is changed only when the main shape exists, so nothing happens before
     * updateBackground has run.
     */
    public final void updateStrokeColor() {
        ShapedDrawable innerShape = getShapeDrawable(false);
        ShapedDrawable innerShapeDrawable = getShapeDrawable(true);
        if (innerShape != null) {
            float f = cornerRadius;
            ColorStateList colorStateList = strokeColor;
            ShapedDrawableState innerShapeState = innerShape.drawableState;
            innerShapeState.strokeWidth = f;
            innerShape.invalidateSelf();
            innerShapeState = innerShape.drawableState;
            if (innerShapeState.strokeColor != colorStateList) {
                innerShapeState.strokeColor = colorStateList;
                innerShape.onStateChange(innerShape.getState());
            }
            if (innerShapeDrawable != null) {
                f = cornerRadius;
                int l = useThemeRipple ? PreferenceStore.resolveColor(button, 2130968881) : 0;
                ShapedDrawableState innerShapeDrawableState = innerShapeDrawable.drawableState;
                innerShapeDrawableState.strokeWidth = f;
                innerShapeDrawable.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(l);
                ShapedDrawableState innerShapeDrawableStateb = innerShapeDrawable.drawableState;
                if (innerShapeDrawableStateb.strokeColor != valueOf) {
                    innerShapeDrawableStateb.strokeColor = valueOf;
                    innerShapeDrawable.onStateChange(innerShapeDrawable.getState());
                }
            }
        }
    }
}
