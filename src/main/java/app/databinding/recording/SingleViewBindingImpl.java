/*
 * Binding for a layout whose only mapped view is its root. It has no variables and no observed
 * fields, so invalidateAll sets bit 1 and executeBindings just clears it without touching the
 * view.
 */
package app.databinding.recording;

import android.view.View;

import app.databinding.BindingAdapters;

public final class SingleViewBindingImpl extends BindingAdapters {

    public final View spacerView;
    public long dirtyFlags;

    public static final int DEFAULT_ID = 0;

    public SingleViewBindingImpl(View root) {
        super(null, root, 0);
        this.dirtyFlags = -1;
        // One slot with no id map, so slot 0 is the root itself, stored as spacerView.
        Object[] bindings = BindingAdapters.mapBindings(root, 1, null, null);
        this.spacerView = (View) bindings[0];
        this.spacerView.setTag(null);
        bindRoot(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Always false, so setting a variable through the generic path has no effect.
        return false;
    }
}
