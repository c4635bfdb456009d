/*
 * Abstract pass-through base that only forwards the binding component, the root and the
 * observed-field count to BindingAdapters.
 */
package app.databinding.recording;

import android.view.View;

import app.databinding.BindingAdapters;

public abstract class LayoutBinding extends BindingAdapters {

    public LayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
