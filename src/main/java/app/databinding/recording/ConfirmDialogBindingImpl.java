/*
 * Turns the confirmed flag and the dialog-state LiveData into the icon's tint and the progress
 * bar's visibility. The setters and the LiveData callback each set a bit in dirtyFlags (1 for
 * dialog state, 2 for confirmed, 4 for a full invalidate) and request a rebind. executeBindings
 * later takes and clears those bits under the lock and updates only the views that depend on them.
 * The dialog state must be set through setDialogState so that it occupies slot 0, the only slot
 * onFieldChange accepts.
 */
package app.databinding.recording;

import android.graphics.PorterDuff;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;

import app.databinding.BindingAdapters;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogBindingImpl extends ConfirmDialogBinding {

    public static final SparseIntArray sIdsToViews;

    public ConfirmDialogBindingImpl( Object bindingComponent, View root, Button okButton, Button cancelButton, ImageView iconView, ProgressBar progressBar, Button retryButton) {
        super(bindingComponent, root, okButton, cancelButton, iconView, progressBar, retryButton);
    }

    /**
     * Guarded by this object's lock, so a bit set while a rebind is reading the flags is not lost
     * between the read and the reset.
     */
    public long dirtyFlags;

    /** The icon view under the name the mapper uses. */
    public final ImageView imageView = this.iconView;

    /** Public for the app's mapper, which builds this binding. */
    @Override
    public final void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Value 4 covers both inputs, since every mask tested in executeBindings (7 and 5)
            // includes bit 4.
            dirtyFlags = 4;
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
        boolean changed = false;
        // Only slot 0, the dialog state registered in setDialogState, is handled; any other slot
        // reports no change.
        if (localFieldId != 0) {
            return false;
        }
        LiveData liveData = (LiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void setDialogState(LiveData<Boolean> dialogState) {
        // Slot 0 here matches the slot onFieldChange accepts.
        updateLiveDataRegistration(0, dialogState);
        this.dialogState = dialogState;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        LiveData<Boolean> liveDataDialogState = this.dialogState;
        int progressVisibility = 0;
        int iconColor = 0;
        boolean state = false;
        boolean isConfirmed = this.confirmed;
        // Mask 7 means any input changed. Mask 5 means the dialog state changed or everything was
        // invalidated, so a change to the confirmed flag alone (bit 2) never re-tints the icon.
        if ((flags & 7) != 0) {
            Boolean currentVal = liveDataDialogState != null ? (Boolean) liveDataDialogState.getValue() : null;
            state = BindingAdapters.toBoolean(currentVal);
            if ((flags & 7) != 0) {
                flags |= state ? 16 : 8;
            }
            if ((flags & 5) != 0) {
                flags |= state ? 256 : 128;
            }
            if ((flags & 5) != 0) {
                // The icon colour is one of two colour resources, chosen by the dialog state.
                iconColor = BindingAdapters.resolveColor(this.iconView, state ? 2131100670 : 2131100702);
            }
        }
        if ((flags & 7) != 0) {
            // The progress bar shows only when the state and confirmed are both true. With
            // confirmed=true and state=false, isConfirmed becomes false and the visibility is 8
            // (GONE); with both true it is 0 (VISIBLE).
            if (!state) {
                isConfirmed = false;
            }
            if ((flags & 7) != 0) {
                flags |= isConfirmed ? 64 : 32;
            }
            progressVisibility = isConfirmed ? 0 : 8;
        }
        if ((flags & 5) != 0) {
            ImageView imageView = this.iconView;
            Intrinsics.checkNotNullParameter(imageView, "view");
            // MULTIPLY tints the icon's pixels by the resolved colour.
            imageView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        }
        if ((flags & 7) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    static {
        sIdsToViews = new SparseIntArray();
        sIdsToViews.put(2131362225, 3);
        sIdsToViews.put(2131362249, 4);
        sIdsToViews.put(2131362248, 5);
        sIdsToViews.put(2131362252, 6);
        sIdsToViews.put(2131362260, 7);
        sIdsToViews.put(2131362259, 8);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // These ids match the notifyPropertyChanged ids in the setters. A null for id 2 fails when
        // it is unboxed, and a value of the wrong type fails the cast.
        if (variableId == 2) {
            setConfirmed((Boolean) variable);
            return true;
        }
        if (variableId == 36) {
            setDialogState((LiveData<Boolean>) variable);
            return true;
        }
        return false;
    }
}
