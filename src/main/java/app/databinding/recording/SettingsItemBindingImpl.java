/*
 * Binds a clip row from its flags and clip. The subtitle is chosen from the busy, selected and
 * active flags and the clip's name, and the clip's URI string becomes a tag. The dimmed flag sets
 * the icon alpha and menu visibility, and the busy flag sets thumbnail visibility. Taps and long
 * taps go to the view model's commands with the current clip and position. Each setter sets one
 * dirty bit (1 selected, 2 busy, 4 clip, 8 position, 16 view model, 32 active, 64 dimmed, 128 full
 * invalidate) and requests a rebind, and executeBindings clears the bits under the lock and
 * updates only the views their masks hit.
 */
package app.databinding.recording;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.camera.util.ClipItem;

import app.databinding.BindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quadelix.droiddashcam.generated.callback.OnClickListener;
import com.quadelix.droiddashcam.generated.callback.OnLongClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import videos.ui.PlayerViewModel;

public final class SettingsItemBindingImpl extends BindingAdapters implements OnClickListener.Listener, OnLongClickListener.Listener {

    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final ImageView thumbnailImage;
    public final ImageView menuImage;

    /**
     * Bound values. position and viewModel are read only by the click callbacks, never by
     * executeBindings.
     */
    public ClipItem clipItem;
    public boolean isActive;
    public boolean isSelected;
    public boolean isBusy;
    public boolean isDimmed;
    public int position;
    public PlayerViewModel viewModel;

    /**
     * Pending-change bits, guarded by this object's lock; the constructor ends with them at 128
     * through invalidateAll.
     */
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;
    public final OnClickListener clickListener;
    public final OnLongClickListener longClickListener;

    public static final int DEFAULT_STATE = 0;

    public SettingsItemBindingImpl(View view) {
        super(null, view, 0);
        this.dirtyFlags = -1;
        // Six slots and no id map: slot 0 is the root layout, and slots 1 to 5 are the icon,
        // thumbnail, menu, subtitle and title views.
        Object[] mappedViews = BindingAdapters.mapBindings(view, 6, null, null);
        this.titleText = (TextView) mappedViews[5];
        this.subtitleText = (TextView) mappedViews[4];
        this.iconImage = (ImageView) mappedViews[1];
        this.thumbnailImage = (ImageView) mappedViews[2];
        this.menuImage = (ImageView) mappedViews[3];
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) mappedViews[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.iconImage.setTag(null);
        this.thumbnailImage.setTag(null);
        this.menuImage.setTag(null);
        bindRoot(view);
        // Each listener is given this binding and a source id, 1 for clicks and 2 for long clicks.
        this.clickListener = new OnClickListener(this, 1);
        this.longClickListener = new OnLongClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 128;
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

    /**
     * Position and view model (bits 8 and 16) fall outside every mask in executeBindings, so
     * setting them redraws nothing; the callbacks read the new values at the next tap.
     */
    public final void setPosition(int position) {
        this.position = position;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public final void setViewModel(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public final void setBusy(boolean busy) {
        this.isBusy = busy;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public final void setActive(boolean active) {
        this.isActive = active;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public final void setSelected(boolean selected) {
        this.isSelected = selected;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    public final void setDimmed(boolean dimmed) {
        this.isDimmed = dimmed;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ClipItem clipItem = this.clipItem;
        int position = this.position;
        PlayerViewModel playerViewModel = this.viewModel;
        if (playerViewModel != null) {
            Function2 clickCommand = playerViewModel.clickCommand;
            if (clickCommand != null) {
                // Nothing happens without a view model or command. The clip may be null and is
                // passed on as is, the position is boxed, and the Unit result is dropped.
                Unit result = (Unit) clickCommand.invoke(clipItem, position);
            }
        }
    }

    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId, View callbackArg_0) {
        ClipItem clipItem = this.clipItem;
        int position = this.position;
        PlayerViewModel playerModel = this.viewModel;
        // The command returns a Boolean. With no view model or no command, result stays null, and
        // the long click is reported as not handled.
        Boolean result = null;
        if (!(playerModel == null || playerModel.longClickCommand == null)) {
            result = (Boolean) playerModel.longClickCommand.invoke(clipItem, position);
        }
        return result != null && result;
    }

    @Override
    public final void executeBindings() {
        CharSequence title = null;
        String thumbUri = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean selected = this.isSelected;
        boolean isBusy = this.isBusy;
        ClipItem clip = this.clipItem;
        boolean isActive = this.isActive;
        boolean isDimmed = this.isDimmed;
        int lastThumbViewVisibility = 0;
        float floatVolume = 0.0f;
        int lastMenuVisibility = 0;
        // Mask 167 is bits 128, 32, 4, 2 and 1, so a full invalidate or any change to active,
        // clip, busy or selected recomputes the subtitle.
        if ((dirtyFlags & 167) != 0) {
            if ((dirtyFlags & 130) != 0) {
                long flags;
                if (isBusy) {
                    flags = dirtyFlags | 512;
                } else {
                    flags = dirtyFlags | 256;
                }
                dirtyFlags = flags;
            }
            // The thumbnail is VISIBLE (0) while busy and GONE (8) otherwise; mask 130 limits this
            // to busy changes and full invalidates.
            if ((dirtyFlags & 130) != 0) {
                if (isBusy) {
                    lastThumbViewVisibility = 0;
                } else {
                    lastThumbViewVisibility = 8;
                }
            }
            // Mask 132 reads the clip's URI only on a clip change or a full invalidate. A null
            // clip or URI leaves thumbUri null, which clears the tag.
            if ((dirtyFlags & 132) != 0) {
                Uri uri = null;
                if (clip != null) {
                    uri = clip.uri;
                }
                if (uri != null) {
                    thumbUri = uri.toString();
                }
            } else {
                thumbUri = null;
            }
            Context context = getRoot().getContext();
            int defaultIndex = PlayerViewModel.DEFAULT_INDEX;
            Intrinsics.checkNotNullParameter(context, "context");
            // Subtitle precedence: busy wins, then selected, then an inactive row shows clip.name
            // and an active row shows a fixed string. Example: busy=false, selected=false and
            // isActive=false give the clip's name, and setting isActive=true swaps it for the
            // string. With a null clip the subtitle is set to null, even when busy.
            if (clip != null) {
                if (isBusy) {
                    title = context.getString(2131952528);
                } else {
                    title = selected ? context.getString(2131952538) : !isActive ? clip.name : context.getString(2131952017);
                }
            }
        }
        // Mask 192 is bits 128 and 64, so only a dimmed change or a full invalidate touches the
        // icon alpha and menu visibility.
        if ((dirtyFlags & 192) != 0) {
            if ((dirtyFlags & 192) != 0) {
                long flags;
                if (isDimmed) {
                    flags = dirtyFlags | 10240;
                } else {
                    flags = dirtyFlags | 5120;
                }
                dirtyFlags = flags;
            }
            // Dimmed gives alpha 0.3 and a VISIBLE menu (0); not dimmed gives alpha 1.0 and a GONE
            // menu (8).
            if (isDimmed) {
                floatVolume = 0.3f;
            } else {
                floatVolume = 1.0f;
            }
            if (!isDimmed) {
                lastMenuVisibility = 8;
            }
        }
        // Listeners are attached only on a full invalidate, which the constructor triggers once.
        if ((dirtyFlags & 128) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
            this.rootLayout.setOnLongClickListener(this.longClickListener);
        }
        if ((dirtyFlags & 132) != 0) {
            // The URI string goes onto the title view's tag, not its text; a null value clears the
            // tag.
            this.titleText.setTag(thumbUri);
        }
        if ((dirtyFlags & 167) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, title);
        }
        if ((dirtyFlags & 192) != 0) {
            // Below this level the alpha is skipped, while the menu visibility still updates.
            if (BindingAdapters.SDK_INT >= 11) {
                this.iconImage.setAlpha(floatVolume);
            }
            this.menuImage.setVisibility(lastMenuVisibility);
        }
        // Example: setBusy(true) on a bound row sets bit 2. Since 2 & 130 is nonzero the thumbnail
        // shows, and since 2 & 167 is nonzero the subtitle switches to the busy string. 2 & 192 is
        // 0, so the icon alpha stays as it was.
        if ((dirtyFlags & 130) != 0) {
            this.thumbnailImage.setVisibility(lastThumbViewVisibility);
        }
    }


    /**
     * The folder shown in this row.
     */
    public final void setClipItem(ClipItem clipItem) {
        this.clipItem = clipItem;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Each case id matches the notifyPropertyChanged id of its setter. A null Integer or
        // Boolean fails when it is unboxed, and a value of the wrong type fails the cast.
        switch (variableId) {
            case 1: setPosition((Integer) variable); return true;
            case 8: setClipItem((ClipItem) variable); return true;
            case 15: setViewModel((PlayerViewModel) variable); return true;
            case 19: setBusy((Boolean) variable); return true;
            case 21: setActive((Boolean) variable); return true;
            case 22: setSelected((Boolean) variable); return true;
            case 37: setDimmed((Boolean) variable); return true;
            default: return false;
        }
    }
}
