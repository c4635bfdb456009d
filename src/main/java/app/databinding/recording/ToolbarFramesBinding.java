/*
 * Abstract base holding a toolbar, two frames and a refreshing flag. It reserves no observed-field
 * slots, and SwipeToolbarBinding reads refreshing in executeBindings to drive its refresh
 * indicator.
 */
package app.databinding.recording;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.databinding.BindingAdapters;

public abstract class ToolbarFramesBinding extends BindingAdapters {

    public boolean refreshing;
    public final FrameLayout contentFrame;
    public final FrameLayout secondaryFrame;
    public final Toolbar toolbar;
    public ToolbarFramesBinding(
            Object bindingComponent,
            View root,
            FrameLayout contentFrame,
            FrameLayout secondaryFrame,
            Toolbar toolbar) {
        super(bindingComponent, root, 0);
        this.contentFrame = contentFrame;
        this.secondaryFrame = secondaryFrame;
        this.toolbar = toolbar;
    }
}
