/*
 * Declares the common shape of a toggle-bar binding: a subclass constructor hands in two image
 * buttons, an icon view and the container layout, which then stay fixed, while three public
 * boolean fields hold the state that subclasses read when binding.
 */
package app.databinding.recording;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseToggleBarBinding extends app.databinding.BindingAdapters {
    public static final int DEFAULT_FLAG = 0;
    public boolean active;
    public boolean expanded;
    public final ConstraintLayout container;
    public final ImageButton primaryButton;
    public final ImageButton secondaryButton;
    public boolean visible;
    public final ImageView iconView;

    public BaseToggleBarBinding(Object obj, View view, ImageButton imageButton, ImageView imageView, ConstraintLayout constraintLayout, ImageButton imageButton2) {
        super(obj, view, 0);
        this.primaryButton = imageButton;
        this.iconView = imageView;
        this.container = constraintLayout;
        this.secondaryButton = imageButton2;
    }

    /**
     * Left to subclasses, which decide how the new value is stored and applied.
     */
    public abstract void setExpanded(boolean expanded);

    public abstract void setVisible(boolean visible);
}
