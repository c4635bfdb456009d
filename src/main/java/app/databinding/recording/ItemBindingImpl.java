/*
 * Binds a list row so that a tap calls the item view model's click handler with the row's
 * ClipItem. The constructor maps the views, wraps the binding in a click listener with source id 1
 * and calls invalidateAll, and the first executeBindings then attaches that listener to the root
 * layout. setItem and setViewModel only store their values and set dirty bits, because the click
 * callback reads both fields at tap time rather than copying them into views.
 */
package app.databinding.recording;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.camera.util.ClipItem;

import app.databinding.BindingAdapters;

import com.quadelix.droiddashcam.generated.callback.OnClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import videos.ui.ItemViewModel;

public final class ItemBindingImpl extends ItemBinding implements OnClickListener.Listener {

    public static final SparseIntArray sIdsToViews;

    public final ConstraintLayout rootLayout;
    public final OnClickListener clickListener;

    public ItemBindingImpl(View root) {
        super(null, root, 0);
        // Field initialisers run before this body, so the -1 here repeats the declared value;
        // invalidateAll below then narrows it to 4.
        this.dirtyFlags = -1;
        // Three slots: slot 0 is the root layout, and slots 1 and 2 come from the id map, holding
        // an image view and a text view.
        Object[] bindings = BindingAdapters.mapBindings(root, 3, null, sIdsToViews);
        TextView textView = (TextView) bindings[2];
        ImageView imageView = (ImageView) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        bindRoot(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public long dirtyFlags = -1;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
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
    public final void setItem(ItemViewModel item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A null item or handler makes the tap do nothing. The clip may be null and is passed on
        // as is, and the handler's Unit result is ignored.
        ClipItem clip = this.viewModel;
        ItemViewModel itemVm = this.item;
        if (itemVm != null) {
            Function1 clickHandler = itemVm.clickHandler;
            if (clickHandler != null) {
                Unit result = (Unit) clickHandler.invoke(clip);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 4, set by invalidateAll, attaches the listener; bits 1 and 2 from the setters
        // change no view.
        if ((dirtyFlags & 4) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    static {
        sIdsToViews = new SparseIntArray();
        sIdsToViews.put(2131362408, 1);
        sIdsToViews.put(2131362404, 2);
    }


    /**
     * The folder the row leads back to.
     */
    public final void setViewModel(ClipItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(41);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId == 15) {
            setItem((ItemViewModel) variable);
            return true;
        }
        if (variableId == 41) {
            setViewModel((ClipItem) variable);
            return true;
        }
        return false;
    }
}
