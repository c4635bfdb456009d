/*
 * Binds one clip row from four inputs: the clip, its position, a view model holding click
 * handlers, and a selected flag. Each setter stores its value, sets one bit in dirtyFlags under
 * the object lock, announces a property id and asks for a rebind. executeBindings later takes and
 * clears the bits and rewrites only the views whose inputs changed: bit 1 is the clip, 8 selected
 * and 16 a full rebind. Position (bit 2) and view model (bit 4) drive no view and are read only
 * when the row is clicked or long-clicked.
 */
package app.databinding.recording;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.BindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quadelix.droiddashcam.generated.callback.OnClickListener;
import com.quadelix.droiddashcam.generated.callback.OnLongClickListener;

import app.camera.util.ClipItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import videos.ui.ClipViewModel;

public final class ClipItemBinding extends BindingAdapters implements OnClickListener.Listener, OnLongClickListener.Listener {
    public static final int DEFAULT_FLAG = 0;
    public long dirtyFlags;
    public ClipItem item;
    public int position;
    public boolean selected;
    public final ImageView thumbnailView;
    public final OnClickListener clickListener;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleView;
    public final OnLongClickListener longClickListener;
    public ClipViewModel viewModel;
    public final ImageView iconView;
    public final TextView titleView;

    public ClipItemBinding(View view) {
        this(view, BindingAdapters.mapBindings(view, 5, null, null));
    }

    // Takes the views found in the layout, indexed by their position in it.
    private ClipItemBinding(View view, Object[] bindings) {
        super(null, view, 0);
        this.titleView = (TextView) bindings[4];
        this.subtitleView = (TextView) bindings[3];
        this.thumbnailView = (ImageView) bindings[1];
        this.iconView = (ImageView) bindings[2];
        // Starts with every bit set, but invalidateAll at the end of the constructor replaces that
        // with the single full-rebind bit 16.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears each view's tag; the title's tag is later reused to carry the clip's URI string.
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.thumbnailView.setTag(null);
        this.iconView.setTag(null);
        setRootTag(view);
        // The ids 1 and 2 come back as sourceId in the callbacks below, which ignore them.
        this.clickListener = new OnClickListener(this, 1);
        this.longClickListener = new OnLongClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        return false;
    }

    public final void setPosition(int position) {
        this.position = position;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    public final void setViewModel(ClipViewModel clipViewModel) {
        this.viewModel = clipViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(37);
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads the fields at click time, so the latest clip and position reach the handler even
        // before a rebind has run. Nothing happens when the view model or its click handler is
        // null, and the handler's result is discarded.
        ClipItem clipItem = this.item;
        int position = this.position;
        ClipViewModel clipViewModel = this.viewModel;
        if (clipViewModel != null) {
            Function2 actions = clipViewModel.clickHandler;
            if (actions != null) {
                Unit result = (Unit) actions.invoke(clipItem, position);
            }
        }
    }

    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId, View callbackArg_0) {
        ClipItem clipItem = this.item;
        int position = this.position;
        ClipViewModel clipViewModel = this.viewModel;
        Function2 handler;
        Boolean result;
        // Result is null when there is no view model or long-click handler, and is then reported
        // as not handled.
        if (clipViewModel != null && (handler = clipViewModel.longClickHandler) != null) {
            // The handler's Boolean decides whether the long click counts as consumed.
            result = (Boolean) handler.invoke(clipItem, position);
        } else {
            result = null;
        }
        return result != null && result;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the bits in one locked step, so a setter called during binding
        // leaves its bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ClipItem clipItem = this.item;
        boolean selected = this.selected;
        String tag = null;
        String text;
        // Text values are recomputed when the clip changes or on a full rebind.
        if ((dirtyFlags & 0x11L) != 0L) {
            String duration;
            Uri uri;
            if (clipItem != null) {
                duration = clipItem.name;
                uri = clipItem.uri;
            } else {
                uri = null;
                duration = null;
            }
            String formatted;
            if (duration != null) {
                // The regex matches "h " or "m "; for a name of "1h 2m 3s" this yields "1:2:3s",
                // and the replace below removes every letter s, giving "1:2:3".
                formatted = duration.replaceAll("h |m ", ":");
            } else {
                formatted = null;
            }
            String uriString = uri != null ? uri.toString() : null;
            if (formatted != null) {
                tag = formatted.replace("s", "");
            }
            // The subtitle gets the reformatted name, while the URI string is kept for the title's
            // tag.
            text = tag;
            tag = uriString;
        } else {
            text = null;
        }
        long selectedDirty = dirtyFlags & 0x18L;
        int iconVisibility = 0;
        float alpha;
        if (selectedDirty != 0L) {
            if (selectedDirty != 0L) {
                dirtyFlags |= selected ? 320L : 160L;
            }
            // A selected row shows its thumbnail at 30% opacity with the icon visible (0);
            // otherwise the thumbnail is opaque and the icon is GONE (8).
            alpha = selected ? 0.3F : 1.0F;
            if (!selected) {
                iconVisibility = 8;
            }
        } else {
            // These defaults are never applied, since the writes below are gated by the same mask.
            alpha = 0.0F;
        }
        // Listeners are set only on a full rebind; because the callbacks read fields at click
        // time, they need no refresh when the clip or handlers change.
        if ((dirtyFlags & 0x10L) != 0L) {
            this.rootLayout.setOnClickListener(this.clickListener);
            this.rootLayout.setOnLongClickListener(this.longClickListener);
        }
        if ((dirtyFlags & 0x11L) != 0L) {
            this.titleView.setTag(tag);
            TextViewBindingAdapter.setText(this.subtitleView, text);
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            if (BindingAdapters.SDK_INT >= 11) {
                this.thumbnailView.setAlpha(alpha);
            }
            this.iconView.setVisibility(iconVisibility);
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
            // Overwrites rather than ORs: bit 16 is in every mask of executeBindings, so it alone
            // forces every view to be rewritten.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * The clip shown in this row.
     */
    public final void setItem(ClipItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(25);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false so the caller can tell the variable is not part of this layout;
        // a null position or selected value would throw on unboxing.
        switch (variableId) {
            case 1: setPosition((Integer) variable); return true;
            case 15: setViewModel((ClipViewModel) variable); return true;
            case 25: setItem((ClipItem) variable); return true;
            case 37: setSelected((Boolean) variable); return true;
            default: return false;
        }
    }
}
