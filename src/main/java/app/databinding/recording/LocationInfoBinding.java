/*
 * Binds the speed readout. The preferences object (viewModel) decides whether miles are used,
 * which picks the title string, and the location, held in the field named settings, is formatted
 * together with that unit into the speed text. Bit 1 marks the preferences, bit 2 the location and
 * bit 4 a full rebind; the title is rewritten only for bits 1 or 4, the speed text for any bit.
 */
package app.databinding.recording;

import android.content.res.Resources;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.recording.model.AppPreferences;

import app.databinding.BindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class LocationInfoBinding extends BindingAdapters {
    public long dirtyFlags;
    public final TextView speedView;
    public Location settings;
    public final TextView titleView;
    public AppPreferences viewModel;
    public final LinearLayout root;

    public LocationInfoBinding(View view) {
        this(view, BindingAdapters.mapBindings(view, 3, null, null));
    }

    // Takes the views found in the layout, indexed by their position in it.
    private LocationInfoBinding(View view, Object[] bindings) {
        super(null, view, 0);
        this.titleView = (TextView) bindings[2];
        this.speedView = (TextView) bindings[1];
        // Every bit is set first; invalidateAll below narrows it to bit 4, which both masks in
        // executeBindings include.
        this.dirtyFlags = -1L;
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.titleView.setTag(null);
        this.speedView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        // Nothing is observed here; updates come only through setViewModel and setLocation.
        return false;
    }

    public final void setViewModel(AppPreferences appPreferences) {
        this.viewModel = appPreferences;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear in one locked step, so a setter during binding keeps its bit for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AppPreferences appPreferences = this.viewModel;
        Location location = this.settings;
        String hint = null;
        String speedText;
        if ((dirtyFlags & 7L) != 0L) {
            boolean useMiles;
            // Without preferences the unit falls back to not using miles.
            if (appPreferences != null) {
                useMiles = appPreferences.isUseMiles();
            } else {
                useMiles = false;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= useMiles ? 16L : 8L;
            }
            // Recomputed on any change, since the text depends on both the location and the unit.
            speedText = RecActivity.formatSpeed(root.getContext(), true, location, useMiles, true);
            // The title string depends only on the unit, so a location-only update (bit 2) skips
            // it and leaves hint null, which is never applied because the write below uses the
            // same mask.
            if ((dirtyFlags & 5L) != 0L) {
                Resources resources;
                int stringId;
                if (useMiles) {
                    resources = this.titleView.getResources();
                    stringId = 2131951782;
                } else {
                    resources = this.titleView.getResources();
                    stringId = 2131951781;
                }
                hint = resources.getString(stringId);
            }
        } else {
            speedText = null;
        }
        if ((dirtyFlags & 5L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, hint);
        }
        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.speedView, speedText);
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
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * The current location whose speed is shown.
     */
    public final void setLocation(Location location) {
        this.settings = location;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // 35 and 26 are the ids the two setters announce; other ids return false.
        if (variableId == 35) {
            setViewModel((AppPreferences) variable);
            return true;
        }
        if (variableId == 26) {
            setLocation((Location) variable);
            return true;
        }
        return false;
    }
}
