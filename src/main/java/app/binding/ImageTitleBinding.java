/*
 * Binds a layout of a root linear layout, an image and a title. The views are found through
 * mapBindings, and the inherited text field is copied into the title whenever the dirty flags call
 * for it. The constructor starts with every flag set, and invalidateAll then narrows them to 2 and
 * requests a rebind. executeBindings takes and clears the flags under the lock before it touches
 * any view.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quadelix.droiddashcam.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ImageTitleBinding
        extends AbstractImageBinding {

    public static final SparseIntArray sIdViews;

    public long dirtyFlags;
    public final TextView title;

    static {
        sIdViews = new SparseIntArray();
        // Puts the image view's id in slot 2 of the array that mapBindings fills; slots 0 and 1
        // are the root layout and the title.
        sIdViews.put(R.id.image, 2);
    }

    public ImageTitleBinding(View root) {
        this(root, mapBindings(null, root, 3, null, sIdViews));
    }

    private ImageTitleBinding(View root, Object[] bindings) {
        super(null, root, (ImageView) bindings[2]);
        dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        title = (TextView) bindings[1];
        title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long bindings;
        String label;
        synchronized (this) {
            bindings = dirtyFlags;
            dirtyFlags = 0L;
        }
        label = text;

        // With invalidateAll's value of 2, 2 & 3 is nonzero, so the title is set. Nothing in this
        // class sets a flag when text changes, so a later change shows only after another
        // invalidateAll.
        if ((bindings & 3) != DEFAULT_FLAG) {
            TextViewBindingAdapter.setText(title, label);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != DEFAULT_FLAG;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();

    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
