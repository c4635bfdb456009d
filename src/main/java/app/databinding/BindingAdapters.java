package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Base of the app's data bindings: ViewDataBinding plus the helper names the bindings call (the
 * generated code's statics under the names the app's code uses), and the field-change callback
 * with its arguments in the order the bindings declare them.
 */
public abstract class BindingAdapters extends ViewDataBinding {
    /** The platform version the bindings test before API-specific calls. */
    public static final int SDK_INT = ViewDataBinding.getBuildSdkInt();
    public static final int sdkInt = SDK_INT;

    protected BindingAdapters(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * ViewDataBinding.mapBindings with no binding component; public, because the app's mapper
     * builds some bindings itself.
     */
    public static Object[] mapBindings(View root, int numBindings, ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(null, root, numBindings, includes, viewsWithIds);
    }

    /** A null value counts as false. */
    public static boolean toBoolean(Boolean value) {
        return safeUnbox(value);
    }

    /** A null value counts as false. */
    public static boolean isTrue(Boolean value) {
        return safeUnbox(value);
    }

    /** The colour resource resolved with the view's theme. */
    public static int getColor(View view, int colorResId) {
        return getColorFromResource(view, colorResId);
    }

    /** The colour resource resolved with the view's theme. */
    public static int resolveColor(View view, int colorResId) {
        return getColorFromResource(view, colorResId);
    }

    /** The text binding of the videos screen title. */
    public static void setTitle(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    /** Links the root view to this binding. */
    protected final void bindRoot(View root) {
        setRootTag(root);
    }

    /** The field-change callback of the bindings, with the arguments in their order. */
    protected abstract boolean onFieldChange(int localFieldId, int fieldId, Object object);

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return onFieldChange(localFieldId, fieldId, object);
    }
}
