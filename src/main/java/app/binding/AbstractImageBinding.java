/*
 * Base for a data binding that holds one image view plus a text value, which the subclass copies
 * into its own views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractImageBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;

    public final ImageView image;
    /**
     * Assigning this field marks nothing dirty, so the new text shows only at the subclass's next
     * rebind.
     */
    public String text;

    public AbstractImageBinding(Object _bindingComponent, View _root, ImageView image) {
        super(_bindingComponent, _root, DEFAULT_FLAG);
        this.image = image;
    }
}
