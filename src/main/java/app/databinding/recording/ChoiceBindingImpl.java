/*
 * Concrete choice binding with no variables and no observed fields. invalidateAll sets one dirty
 * bit and executeBindings only clears it, so a rebind changes no view and the views keep what the
 * layout gave them.
 */
package app.databinding.recording;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class ChoiceBindingImpl extends ChoiceBinding {

    /**
     * Maps four layout view ids to slots 1 to 4 of the view array; no entry uses slot 0.
     */
    public static final SparseIntArray sIdsToViews;

    public ChoiceBindingImpl(Object bindingComponent, View root, Button leftButton, Button rightButton, TextView titleText, TextView messageText) {
        super(bindingComponent, root, leftButton, rightButton, titleText, messageText);
    }

    public long dirtyFlags;

    /** Public for the app's mapper, which builds this binding. */
    @Override
    public final void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only bit this binding uses, so hasPendingBindings is true just between
            // an invalidate and the next executeBindings.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    static {
        sIdsToViews = new SparseIntArray();
        sIdsToViews.put(2131361968, 1);
        sIdsToViews.put(2131361967, 2);
        sIdsToViews.put(2131361965, 3);
        sIdsToViews.put(2131361964, 4);
    }


    /**
     * Returns false for every id, so no variable can be set through the generic path.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
