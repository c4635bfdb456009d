/*
 * Binds the recording screen's speed and unit text views to three variables: a unit flag, a
 * visibility flag and an observed LiveData location. Setters and the LiveData change callback OR
 * bits into dirtyFlags under the object's lock and request a rebind. executeBindings later takes
 * and clears those flags in one step and updates only the views whose inputs changed.
 * invalidateAll sets the full-rebind bit, which every mask in executeBindings includes.
 */
package app.databinding.recording;

import android.location.Location;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.databinding.BindingAdapters;

import com.quadelix.droiddashcam.base.ui.view.TextOutlineView;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

/**
 * Binding for the speed view of the recording screen (layout speed_text_view, with a landscape
 * variant). Bit 1 is useMiles, 2 speedVisible, 4 the location source (observed in local field
 * slot 0), and 8 a full rebind.
 */
public final class SpeedTextViewBinding extends BindingAdapters {
    public long dirtyFlags;
    /** The root of the included layout; the recording screen places and shows it. */
    public final View rootView;
    public final TextOutlineView speedText;
    public final TextOutlineView unitText;
    /** 0 for the default layout, 1 for the landscape one. */
    public final int variant;
    public boolean useMiles;
    public boolean speedVisible;
    public LiveData<Location> location;

    public SpeedTextViewBinding(View view, int variant) {
        this(view, variant, ViewDataBinding.mapBindings(null, view, 3, null, null));
    }

    // Takes the views found in the layout, indexed by their position in it.
    private SpeedTextViewBinding(View view, int variant, Object[] bindings) {
        super(null, view, 1);
        this.variant = variant;
        this.rootView = (View) bindings[0];
        this.speedText = (TextOutlineView) bindings[1];
        this.unitText = (TextOutlineView) bindings[2];
        // Starts with every bit set; invalidateAll at the end of the constructor replaces this
        // with bit 8 alone, which still selects every view update.
        this.dirtyFlags = -1L;
        this.rootView.setTag(null);
        this.speedText.setTag(null);
        this.unitText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public final void setUseMiles(boolean useMiles) {
        this.useMiles = useMiles;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(40);
        requestRebind();
    }

    public final void setSpeedVisible(boolean speedVisible) {
        this.speedVisible = speedVisible;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(23);
        requestRebind();
    }

    public final void setLocation(LiveData<Location> location) {
        // Observing slot 0 is what makes later location changes reach onFieldChange with
        // localFieldId 0.
        updateLiveDataRegistration(0, location);
        this.location = location;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Ids 23, 26 and 40 match the ids each setter notifies; any other id is reported as
            // not handled by returning false.
            case 23: setSpeedVisible((Boolean) variable); return true;
            case 26: setLocation((LiveData<Location>) variable); return true;
            case 40: setUseMiles((Boolean) variable); return true;
            default: return false;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        // Only slot 0, the location source, is observed.
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // Returning true tells the binding framework that the change needs a rebind; bit 4 makes
        // the next executeBindings recompute the speed.
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means a flag set while the views are being bound
            // is kept for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean useMiles = this.useMiles;
        LiveData<Location> locationData = this.location;
        String speed = null;
        String unit = null;
        // The speed depends on the location and the unit; the unit name only on the unit.
        if ((dirtyFlags & 13L) != 0L) {
            Location current = locationData != null ? locationData.getValue() : null;
            speed = RecActivity.formatSpeed(this.rootView.getContext(), true, current, useMiles, true);
        }
        // Mask 9 is bits 1 and 8: toggling useMiles alone (flags 1) refreshes both texts, while a
        // new location (flags 4) matches mask 13 but not 9, so the unit text is left alone.
        if ((dirtyFlags & 9L) != 0L) {
            unit = this.unitText.getResources().getString(useMiles ? 2131951782 : 2131951781);
        }
        if ((dirtyFlags & 13L) != 0L) {
            TextViewBindingAdapter.setText(this.speedText, speed);
        }
        if ((dirtyFlags & 9L) != 0L) {
            TextViewBindingAdapter.setText(this.unitText, unit);
        }
        // Mask 10 is bits 2 and 8; both texts share one visibility, and GONE rather than INVISIBLE
        // removes them from the layout.
        if ((dirtyFlags & 10L) != 0L) {
            int visibility = this.speedVisible ? View.VISIBLE : View.GONE;
            this.speedText.setVisibility(visibility);
            this.unitText.setVisibility(visibility);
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
            // Bit 8 alone is enough, because masks 13, 9 and 10 each include it.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }
}
