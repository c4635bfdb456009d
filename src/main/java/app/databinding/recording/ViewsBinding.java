/*
 * Binding with four id-mapped views and no variables. invalidateAll sets bit 1 and executeBindings
 * only clears it, so rebinds change no view. It takes its observed-field count from the caller
 * instead of fixing it.
 */
package app.databinding.recording;

import android.util.SparseIntArray;
import android.view.View;

public final class ViewsBinding extends LayoutBinding {

    /**
     * Maps four layout view ids to slots 1 to 4; the entries are added in the static block below.
     */
    public static final SparseIntArray sIdsToViews = new SparseIntArray();

    public ViewsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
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
        sIdsToViews.put(2131362212, 1);
        sIdsToViews.put(2131362210, 2);
        sIdsToViews.put(2131362211, 3);
        sIdsToViews.put(2131362209, 4);
    }


    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every id is rejected, so no variable can be set this way.
        return false;
    }
}
