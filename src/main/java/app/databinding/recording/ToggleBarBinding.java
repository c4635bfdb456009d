/*
 * Binds the toggle bar from three flags: expanded (bit 1), visible (bit 2) and active (bit 8),
 * with bit 16 for a full rebind. The primary button is driven from expanded and visible, and the
 * secondary button from visible and active. executeBindings recomputes each button only when one
 * of its bits is set.
 */
package app.databinding.recording;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.X7;

public final class ToggleBarBinding extends BaseToggleBarBinding {
    public static final SparseIntArray VIEW_ID_INDEX;
    public long dirtyFlags;

    static {
        SparseIntArray viewIdIndex = new SparseIntArray();
        VIEW_ID_INDEX = viewIdIndex;
        viewIdIndex.put(2131362401, 3);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public final void setVisible(boolean visible) {
        this.visible = visible;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean expanded = this.expanded;
        boolean visible = this.visible;
        boolean active = this.active;
        long expandedDirty = dirtyFlags & 0x13L;
        // Bit 0x400 marks the expanded case for the calculation just below.
        if (expandedDirty != 0L && expandedDirty != 0L) {
            if (expanded) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
        }
        long activeDirty = dirtyFlags & 0x1aL;
        if (activeDirty != 0L && activeDirty != 0L) {
            dirtyFlags |= active ? 64L : 32L;
        }
        boolean showPrimary = false;
        // Reads visible before active overrides it further down, so this is simply expanded and
        // not visible; for expanded true and visible false it gives true.
        boolean notVisible = (0x420L & dirtyFlags) != 0L && (dirtyFlags & 0x400L) != 0L ? !visible : false;
        long hideDirty = dirtyFlags & 0x1aL;
        int secondaryVisibility;
        if (hideDirty != 0L) {
            // An active bar counts as visible here, so the secondary button is GONE (8) whenever
            // active or visible is true and VISIBLE (0) only when both are false.
            if (active) {
                visible = true;
            }
            if (hideDirty != 0L) {
                dirtyFlags |= visible ? 256L : 128L;
            }
            if (visible) {
                secondaryVisibility = 8;
            } else {
                secondaryVisibility = 0;
            }
        } else {
            // Default only; the secondary button is written only under the same mask.
            secondaryVisibility = 0;
        }
        long primaryDirty = dirtyFlags & 0x13L;
        // X7.E gets true only when expanded is true and visible is false; for example, expanded
        // true, visible true and active false passes false.
        if (primaryDirty != 0L && expanded) {
            showPrimary = notVisible;
        }
        if (primaryDirty != 0L) {
            X7.E(this.primaryButton, showPrimary);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            this.secondaryButton.setVisibility(secondaryVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * This constructor neither sets dirtyFlags nor calls invalidateAll, so dirtyFlags starts at 0
     * and nothing is bound until a setter or invalidateAll runs.
     */
    public ToggleBarBinding(Object obj, View view, ImageButton imageButton, ImageView imageView, ConstraintLayout constraintLayout, ImageButton imageButton2) {
        super(obj, view, imageButton, imageView, constraintLayout, imageButton2);
    }

    /** The root layout under the name the mapper uses. */
    public final ConstraintLayout rootLayout = this.container;

    /**
     * Marks the clip as locked; a locked clip hides the lock button.
     */
    public final void setActive(boolean active) {
        this.active = active;
        synchronized (this) {
            // Bit 8 only affects the secondary button's visibility.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(18);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Ids match the ones the setters announce; a null Boolean would throw on unboxing.
        switch (variableId) {
            case 14: setExpanded((Boolean) variable); return true;
            case 18: setActive((Boolean) variable); return true;
            case 20: setVisible((Boolean) variable); return true;
            default: return false;
        }
    }
}
