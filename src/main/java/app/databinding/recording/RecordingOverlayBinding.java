/*
 * Binds a recording screen's overlay views to the LiveData, observable and plain values held in
 * PlayerControlsBinding fields, using two long bitmasks so that only what changed is rebound. Each
 * setter stores its value and registers an observer at a numbered slot when the value is
 * observable. It then sets that value's bit and requests a rebind, and onFieldChange sets the same
 * bit later when an observed value changes. executeBindings takes and clears both masks under the
 * object lock, derives texts, drawables and visibility codes from the dirty inputs, pushes only
 * the affected results to the views, and finally runs the two included bindings. invalidateAll
 * sets bit 0x80000, which every mask in executeBindings contains, so the first pass after
 * construction refreshes every view.
 */
package app.databinding.recording;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.databinding.BindingAdapters;
import kotlin.Pair;
import com.google.android.flexbox.FlexboxLayout;
import app.databinding.X7;
import com.quadelix.droiddashcam.base.ui.view.AutoFitSurfaceView;
import com.quadelix.droiddashcam.base.ui.view.TextOutlineView;
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import app.ui.drawables.CommonUtils;
import app.recording.model.AppPreferences;
import kotlin.reflect.KProperty;
import app.recording.RecorderState;

public final class RecordingOverlayBinding extends PlayerControlsBinding {
    /**
     * Describes the 37-slot view array that mapBindings fills; the view in slot 1 hosts the two
     * included layouts whose bindings land in slots 27 and 28.
     */
    public static final ViewDataBinding.IncludedLayouts bindingInfo;
    /**
     * Maps view ids to slots 29 to 36, for views that are looked up by id rather than by binding
     * tag.
     */
    public static final SparseIntArray viewIdToIndex;
    // One dirty bit per observed field or variable; the upper bits and the second word hold derived branches.
    public long dirtyFlags;
    public long dirtyFlags2;
    /**
     * Views bound only by this class, taken from slots 0, 18 and 19 of the mapped array.
     */
    public final FrameLayout root;
    public final ImageButton pauseButton;
    public final TextOutlineView speedText;

    static {
        // 37 is the length of the view array that every later slot index refers to.
        ViewDataBinding.IncludedLayouts bindingHolder = new ViewDataBinding.IncludedLayouts(37);
        bindingInfo = bindingHolder;
        // The names, binding slots and layout resources are matched by position, so
        // speed_text_view goes to slot 27 and layout_control_view to slot 28.
        bindingHolder.setIncludes(1, new String[]{"speed_text_view", "layout_control_view"}, new int[]{27, 28}, new int[]{2131558554, 2131558460});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdToIndex = sparseIntArray;
        // Each put pairs a view id with a slot outside the tagged range 0 to 28.
        sparseIntArray.put(2131362341, 29);
        sparseIntArray.put(2131362200, 30);
        sparseIntArray.put(2131362239, 31);
        sparseIntArray.put(2131361863, 32);
        sparseIntArray.put(2131362237, 33);
        sparseIntArray.put(2131362238, 34);
        sparseIntArray.put(2131362236, 35);
        sparseIntArray.put(2131362247, 36);
    }

    public RecordingOverlayBinding(View view) {
        // mapBindings walks the inflated hierarchy once and returns the slot array that the
        // private constructor casts from.
        this(view, BindingAdapters.mapBindings(view, 37, bindingInfo, viewIdToIndex));
    }

    private RecordingOverlayBinding(View view, Object[] objArr) {
        // The casts follow the superclass constructor's parameter order, not slot order, so each
        // slot's type must match the position it is passed to; a mismatch throws
        // ClassCastException during construction.
        super(null, view, (FrameLayout) objArr[32], (ConfirmDialogBinding) objArr[28], (SpeedTextViewBinding) objArr[27], (View) objArr[30], (TextOutlineView) objArr[3], (TextOutlineView) objArr[22], (ImageButton) objArr[13], (LinearLayout) objArr[16], (ImageButton) objArr[10], (TextOutlineView) objArr[2], (LinearLayout) objArr[17], (ImageButton) objArr[15], (TextView) objArr[25], (ImageButton) objArr[12], (TextOutlineView) objArr[23], (ImageView) objArr[7], (TextOutlineView) objArr[8], (TextOutlineView) objArr[6], (ImageButton) objArr[35], (ConstraintLayout) objArr[31], (Space) objArr[9], (Button) objArr[5], (TextOutlineView) objArr[4], (ImageButton) objArr[11], (Button) objArr[21], (CardView) objArr[26], (Button) objArr[36], (ImageButton) objArr[20], (TextOutlineView) objArr[24], (ConstraintLayout) objArr[1], (ImageButton) objArr[14], (AutoFitSurfaceView) objArr[29]);
        // Both masks start fully set; invalidateAll at the end replaces them with the single
        // full-rebind bit.
        this.dirtyFlags = -1;
        this.dirtyFlags2 = -1;
        FlexboxLayout flexboxLayout = (FlexboxLayout) objArr[33];
        FlexboxLayout flexboxLayout2 = (FlexboxLayout) objArr[34];
        // Included bindings are registered as children of this binding; the null checks skip an
        // include that was not created.
        BindingAdapters bindingAdapters = this.layoutControlView;
        if (bindingAdapters != null) {
            setContainedBinding(bindingAdapters);
        }
        BindingAdapters bindingAdapters2 = this.speedTextView;
        if (bindingAdapters2 != null) {
            setContainedBinding(bindingAdapters2);
        }
        FrameLayout frameLayout = (FrameLayout) objArr[0];
        this.root = frameLayout;
        // Tags that mapBindings matched on are cleared once each view is held in a field.
        frameLayout.setTag((Object) null);
        ImageButton imageButton = (ImageButton) objArr[18];
        this.pauseButton = imageButton;
        imageButton.setTag((Object) null);
        TextOutlineView textOutlineView = (TextOutlineView) objArr[19];
        this.speedText = textOutlineView;
        textOutlineView.setTag((Object) null);
        this.locationView.setTag((Object) null);
        this.indicatorView.setTag((Object) null);
        this.datetimeView.setTag((Object) null);
        this.secondaryView.setTag((Object) null);
        this.altitudeView.setTag((Object) null);
        this.labelView.setTag((Object) null);
        this.lockButton.setTag((Object) null);
        this.overlayView.setTag((Object) null);
        this.captionView.setTag((Object) null);
        this.galleryButton.setTag((Object) null);
        this.infoView.setTag((Object) null);
        this.countIcon.setTag((Object) null);
        this.countText.setTag((Object) null);
        this.countLayout.setTag((Object) null);
        this.warningIcon.setTag((Object) null);
        this.warningLabel.setTag((Object) null);
        this.warningText.setTag((Object) null);
        this.addressView.setTag((Object) null);
        this.zoomView.setTag((Object) null);
        this.serviceMessageView.setTag((Object) null);
        this.coordinatesView.setTag((Object) null);
        this.messageView.setTag((Object) null);
        this.overlayContainer.setTag((Object) null);
        this.timerIcon.setTag((Object) null);
        // Links the root view to this binding so the binding can be found from the view.
        setRootTag(view);
        // Runs last because it reaches both included bindings and requests a rebind, which needs
        // every field above to be assigned.
        invalidateAll();
    }

    /**
     * localFieldId is the slot that a setter passed to updateRegistration or
     * updateLiveDataRegistration, so case N answers for the value registered at slot N. Each
     * branch returns true only for fieldId 0, after setting that value's dirty bit; true tells the
     * framework to schedule a rebind. Unknown slots return false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        LiveData liveData;
        boolean handled = false;
        switch (localFieldId) {
            case 0:
                liveData = (LiveData) object;
                return onChangeViewModelRecordingActive(fieldId);
            case 1:
                liveData = (LiveData) object;
                return onChangeViewModelPaused(fieldId);
            case 2:
                liveData = (LiveData) object;
                return onChangeViewModelLocation(fieldId);
            case 3:
                ObservableBoolean viewModelFlags = (ObservableBoolean) object;
                return onChangeViewModelSpeed(fieldId);
            case 4:
                liveData = (LiveData) object;
                return onChangeViewModelCameraState(fieldId);
            case 5:
                // Slots 5 and 10 receive the include types ConfirmDialogBinding and
                // SpeedTextViewBinding; their handlers set bits 32 and 1024.
                ConfirmDialogBinding confirmDialogBinding = (ConfirmDialogBinding) object;
                return onChangeViewModelStatus(fieldId);
            case 6:
                liveData = (LiveData) object;
                return onChangeViewModelTimer(fieldId);
            case 7:
                liveData = (LiveData) object;
                return onChangeViewModelMute(fieldId);
            case 8:
                liveData = (LiveData) object;
                return onChangeViewModelZoom(fieldId);
            case 9:
                // Slot 9 is the labelText registration; onChangeViewModelOverlay sets its bit,
                // 512.
                ObservableField viewModelLabel = (ObservableField) object;
                return onChangeViewModelOverlay(fieldId);
            case 10:
                SpeedTextViewBinding speedTextViewBinding = (SpeedTextViewBinding) object;
                return onChangeViewModelLabel(fieldId);
            case 11:
                liveData = (LiveData) object;
                return onChangeViewModelFlag(fieldId);
            case 12:
                liveData = (LiveData) object;
                return onChangeViewModelRecording(fieldId);
            case 13:
                liveData = (LiveData) object;
                return onChangeViewModelFocus(fieldId);
            case 14:
                // Slot 14 is handled inline; the location LiveData reuses bit 16384, the same bit
                // that setLocation sets.
                LiveData locationLiveData = (LiveData) object;
                if (fieldId == 0) {
                    handled = true;
                }
                if (!handled) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 16384;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Forwards the owner to both includes so the LiveData they observe follows the same lifecycle
     * as this binding; a null include would throw NullPointerException here.
     */
    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.speedTextView.setLifecycleOwner(lifecycleOwner);
        this.layoutControlView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Every observable setter follows this order: replace the observer at its slot (here 12),
     * store the value, set its bit under the lock so executeBindings sees it, notify the variable
     * id (here 5) and request a rebind. With a null LiveData, indicatorValue in executeBindings
     * stays null.
     */
    @Override
    public final void setIndicatorVisible(LiveData liveData) {
        updateLiveDataRegistration(12, liveData);
        this.indicatorVisible = liveData;
        synchronized (this) {
            this.dirtyFlags |= 4096;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    /**
     * Bit 16 drives the pauseButton icon and the speedText status text through mask 0x80010.
     */
    @Override
    public final void setRecorderStatus(LiveData liveData) {
        updateLiveDataRegistration(4, liveData);
        this.recorderStatus = liveData;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    /**
     * Bit 128 selects the galleryButton drawable under mask 0x80080.
     */
    @Override
    public final void setFlashOn(LiveData liveData) {
        updateLiveDataRegistration(7, liveData);
        this.flashOn = liveData;
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    /**
     * Bit 1 drives the infoView text and visibility under mask 0x80001.
     */
    @Override
    public final void setInfoText(LiveData liveData) {
        updateLiveDataRegistration(0, liveData);
        this.infoText = liveData;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        requestRebind();
    }

    /**
     * Bit 2 drives the count icon colour, the count text and the text colour under mask 0x80002.
     */
    @Override
    public final void setItemCount(LiveData liveData) {
        updateLiveDataRegistration(1, liveData);
        this.itemCount = liveData;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    /**
     * Bit 64 feeds the timer icon drawable and tint, and, together with the speed subtitle and
     * isRecording, the timer visibility.
     */
    @Override
    public final void setTimerActive(LiveData liveData) {
        updateLiveDataRegistration(6, liveData);
        this.timerActive = liveData;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }

    /**
     * Bit 16384 (0x4000) reaches speedTextView.setLocation and locationView through masks 0x84000
     * and 0xa4000.
     */
    @Override
    public final void setLocation(LiveData liveData) {
        updateLiveDataRegistration(14, liveData);
        this.location = liveData;
        synchronized (this) {
            this.dirtyFlags |= 16384;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    /**
     * Bit 256 (0x100) feeds the location warning, the count visibility and warningText through
     * masks 0xa0100 and 0x80100.
     */
    @Override
    public final void setLocationStatus(LiveData liveData) {
        updateLiveDataRegistration(8, liveData);
        this.locationStatus = liveData;
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        notifyPropertyChanged(27);
        requestRebind();
    }

    /**
     * A plain float with no observer, so only another call marks bit 0x8000; at exactly 1.0f
     * zoomView becomes GONE.
     */
    @Override
    public final void setZoomLevel(float f) {
        this.zoomLevel = f;
        synchronized (this) {
            this.dirtyFlags |= 32768;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    /**
     * No observer is registered for prefs, so changes inside AppPreferences are rebound only after
     * another setPrefs call. Bit 0x20000 appears in every mask beginning with 0xa, so any
     * preference-driven view is recomputed.
     */
    @Override
    public final void setPrefs(AppPreferences appPreferences) {
        this.prefs = appPreferences;
        synchronized (this) {
            this.dirtyFlags |= 131072;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    /**
     * Bit 8192 (0x2000) feeds keep-screen-on and timer visibility; the LiveData itself is also
     * handed to layoutControlView.setDialogState.
     */
    @Override
    public final void setIsRecording(LiveData liveData) {
        updateLiveDataRegistration(13, liveData);
        this.isRecording = liveData;
        synchronized (this) {
            this.dirtyFlags |= 8192;
        }
        notifyPropertyChanged(36);
        requestRebind();
    }

    /**
     * Bit 4 drives the messageView text under 0x80004 and, together with prefs, its visibility
     * under 0xa0004.
     */
    @Override
    public final void setMessageText(LiveData liveData) {
        updateLiveDataRegistration(2, liveData);
        this.messageText = liveData;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(44);
        requestRebind();
    }

    /**
     * A plain boolean; bit 0x10000 makes overlayView VISIBLE (0) or GONE (8).
     */
    @Override
    public final void setOverlayShown(boolean z) {
        this.overlayShown = z;
        synchronized (this) {
            this.dirtyFlags |= 65536;
        }
        notifyPropertyChanged(45);
        requestRebind();
    }

    /**
     * Uses updateRegistration because the value is an ObservableBoolean rather than LiveData; bit
     * 8 picks one of two datetimeView drawables.
     */
    @Override
    public final void setToggleFlag(ObservableBoolean toggleFlag) {
        updateRegistration(3, toggleFlag);
        this.toggleFlag = toggleFlag;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    /**
     * The clock label (TimeUpdateCoroutine); its own changes rebind through slot 9.
     */
    @Override
    public final void setLabelText(ObservableField<String> labelText) {
        // Bit 512 leads executeBindings to map a null label to an empty string before it reaches
        // labelView.
        updateRegistration(9, labelText);
        this.labelText = labelText;
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    /**
     * Bit 2048 (0x800): a null caption hides captionView as INVISIBLE (4) and passes an empty
     * string instead of null.
     */
    @Override
    public final void setCaptionText(LiveData<String> captionText) {
        updateLiveDataRegistration(11, captionText);
        this.captionText = captionText;
        synchronized (this) {
            this.dirtyFlags |= 2048;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    /**
     * Bit 0x40000 is paired only with the full-rebind bit, in mask 0xc0000.
     */
    @Override
    public final void setSecondaryVisible(boolean secondaryVisible) {
        this.secondaryVisible = secondaryVisible;
        synchronized (this) {
            this.dirtyFlags |= 262144;
        }
        notifyPropertyChanged(38);
        requestRebind();
    }

    /**
     * Dispatches by variable id to the setter that notifies the same id, and returns false for ids
     * this layout does not declare. A value of the wrong type throws ClassCastException, and null
     * for ids 34, 38 or 45 throws NullPointerException when unboxed.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 4: setCaptionText((LiveData<String>) variable); return true;
            case 5: setIndicatorVisible((LiveData<Boolean>) variable); return true;
            case 6: setLabelText((ObservableField<String>) variable); return true;
            case 7: setRecorderStatus((LiveData) variable); return true;
            case 9: setToggleFlag((ObservableBoolean) variable); return true;
            case 10: setFlashOn((LiveData<Boolean>) variable); return true;
            case 12: setInfoText((LiveData<String>) variable); return true;
            case 13: setItemCount((LiveData<Integer>) variable); return true;
            case 24: setTimerActive((LiveData<Boolean>) variable); return true;
            case 26: setLocation((LiveData<android.location.Location>) variable); return true;
            case 27: setLocationStatus((LiveData) variable); return true;
            case 34: setZoomLevel((Float) variable); return true;
            case 35: setPrefs((AppPreferences) variable); return true;
            case 36: setIsRecording((LiveData<Boolean>) variable); return true;
            case 38: setSecondaryVisible((Boolean) variable); return true;
            case 44: setMessageText((LiveData<String>) variable); return true;
            case 45: setOverlayShown((Boolean) variable); return true;
            default: return false;
        }
    }

    /**
     * Slot 3 handler: fieldId 0 means the observable as a whole changed, so it marks bit 8, the
     * toggle bit. Any other fieldId is reported as unhandled, so no rebind is scheduled.
     */
    public final boolean onChangeViewModelSpeed(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Slot 12 handler; bit 4096 is the indicatorVisible bit.
     */
    public final boolean onChangeViewModelRecording(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4096;
        }
        return true;
    }

    /**
     * Slot 9 handler; bit 512 is the labelText bit.
     */
    public final boolean onChangeViewModelOverlay(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        return true;
    }

    /**
     * Slot 4 handler; bit 16 is the recorderStatus bit.
     */
    public final boolean onChangeViewModelCameraState(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Slot 11 handler; bit 2048 is the captionText bit.
     */
    public final boolean onChangeViewModelFlag(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2048;
        }
        return true;
    }

    /**
     * Slot 7 handler; bit 128 is the flashOn bit.
     */
    public final boolean onChangeViewModelMute(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Slot 0 handler; bit 1 is the infoText bit.
     */
    public final boolean onChangeViewModelRecordingActive(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Slot 1 handler; bit 2 is the itemCount bit.
     */
    public final boolean onChangeViewModelPaused(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Slot 6 handler; bit 64 is the timerActive bit.
     */
    public final boolean onChangeViewModelTimer(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Takes and clears both masks in one locked step, so a change arriving mid-pass sets fresh
     * bits for the next pass instead of being lost. Each section recomputes only if its mask meets
     * the dirty bits. The closing writes touch a view only under that same mask, so views whose
     * inputs did not change are left alone. Derived conditions are recorded as extra bits in dirty
     * and dirty2 so that later sections can test them.
     */
    @Override
    public final void executeBindings() {
        // countVisibility stays 0 (VISIBLE) unless the location-rules section below hides the
        // count views.
        int countVisibility = 0;
        long dirty;
        long dirty2;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
            dirty2 = this.dirtyFlags2;
            this.dirtyFlags2 = 0;
        }
        // Fields are read outside the lock; a setter running concurrently affects only the next
        // pass.
        LiveData infoTextData = this.infoText;
        LiveData itemCountData = this.itemCount;
        LiveData messageTextData = this.messageText;
        float zoomLevel = this.zoomLevel;
        boolean overlayShown = this.overlayShown;
        ObservableBoolean toggleState = this.toggleFlag;
        LiveData recorderStatusData = this.recorderStatus;
        LiveData timerActiveData = this.timerActive;
        LiveData flashOnData = this.flashOn;
        LiveData locationStatusData = this.locationStatus;
        ObservableField<String> labelState = this.labelText;
        LiveData captionTextData = this.captionText;
        LiveData indicatorVisibleData = this.indicatorVisible;
        LiveData isRecordingData = this.isRecording;
        LiveData locationData = this.location;
        AppPreferences prefs = this.prefs;
        boolean secondaryVisible = this.secondaryVisible;
        // Mask 0x80001 is infoText's bit plus the full-rebind bit; every mask below pairs its
        // inputs with 0x80000 the same way.
        long infoDirty = dirty & 0x80001L;
        boolean hasInfo;
        int infoVisibility;
        String info;
        if (infoDirty != 0) {
            if (infoTextData != null) {
                info = (String) infoTextData.getValue();
            } else {
                info = null;
            }
            hasInfo = info != null;
            if (infoDirty != 0) {
                if (hasInfo) {
                    // The non-null bit in dirty2 (0x20000) later gates the formatting of the info
                    // string.
                    dirty |= 0x80000000000000L;
                    dirty2 |= 0x20000L;
                } else {
                    dirty |= 0x40000000000000L;
                    dirty2 |= 0x10000L;
                }
            }
            // A null info hides infoView as INVISIBLE (4), which keeps its layout space, rather
            // than GONE.
            infoVisibility = hasInfo ? 0 : 4;
        } else {
            hasInfo = false;
            infoVisibility = 0;
            info = null;
        }
        long initialDirty = dirty & 0x80000L;
        if (initialDirty != 0) {
            // Read only on a full rebind; the same resource is read again where the speed text
            // root is positioned.
            boolean layoutFlag = this.rootView.getResources().getBoolean(2131034119);
            if (initialDirty != 0) {
                if (layoutFlag) {
                    dirty |= 0x8080000000000L;
                    dirty2 |= 0x80000000L;
                } else {
                    dirty |= 0x4040000000000L;
                    dirty2 |= 0x40000000L;
                }
            }
        }
        long countDirty = dirty & 0x80002L;
        boolean countMissing;
        int countColor;
        Integer count;
        if (countDirty != 0) {
            if (itemCountData != null) {
                count = (Integer) itemCountData.getValue();
            } else {
                count = null;
            }
            // getCountColor receives the raw value, so it sees null when no count is set.
            countColor = RecActivity.getCountColor(count);
            countMissing = count == null;
            if (countDirty != 0) {
                dirty |= countMissing ? 576460752303423488L : 288230376151711744L;
            }
        } else {
            countColor = 0;
            countMissing = false;
            count = null;
        }
        long messageDirty = dirty & 0xa0004L;
        boolean hasMessage;
        String message;
        if (messageDirty != 0) {
            if (messageTextData != null) {
                message = (String) messageTextData.getValue();
            } else {
                message = null;
            }
            hasMessage = message != null;
            if (messageDirty != 0) {
                if (hasMessage) {
                    dirty |= 0x200000000000000L;
                } else {
                    dirty |= 0x100000000000000L;
                }
            }
        } else {
            hasMessage = false;
            message = null;
        }
        long zoomDirty = dirty & 0x88000L;
        int zoomVisibility;
        String zoomText;
        if (zoomDirty != 0) {
            // This is an exact float comparison: 1.0f gives GONE (8), while 2.0f or even 1.01f
            // gives VISIBLE (0).
            boolean zoomed = zoomLevel != 1.0f;
            // zoomValue is formatted first and then embedded, along with two more resource
            // strings, into zoomText.
            String zoomValue = String.format(this.zoomView.getResources().getString(2131951784), Float.valueOf(zoomLevel));
            if (zoomDirty != 0) {
                dirty |= zoomed ? 9007199254740992L : 4503599627370496L;
            }
            zoomVisibility = zoomed ? 0 : 8;
            zoomText = String.format(this.zoomView.getResources().getString(2131952009), zoomValue, this.zoomView.getResources().getString(2131952541), this.zoomView.getResources().getString(2131952480));
        } else {
            zoomVisibility = 0;
            zoomText = null;
        }
        long overlayDirty = dirty & 0x90000L;
        int overlayVisibility;
        if (overlayDirty != 0) {
            if (overlayDirty != 0) {
                if (overlayShown) {
                    dirty |= 0x2000000L;
                } else {
                    dirty |= 0x1000000L;
                }
            }
            overlayVisibility = overlayShown ? 0 : 8;
        } else {
            overlayVisibility = 0;
        }
        long toggleDirty = dirty & 0x80008L;
        Drawable datetimeDrawable;
        if (toggleDirty != 0) {
            boolean toggled;
            // A null ObservableBoolean counts as false and selects the second drawable.
            if (toggleState != null) {
                toggled = toggleState.get();
            } else {
                toggled = false;
            }
            if (toggleDirty != 0) {
                dirty |= toggled ? 549755813888L : 274877906944L;
            }
            datetimeDrawable = CommonUtils.getDrawable(this.datetimeView.getContext(), toggled ? 2131230898 : 2131230899);
        } else {
            datetimeDrawable = null;
        }
        int pauseIconRes;
        String statusText;
        // recorderStatus holds a Pair whose first element is a RecorderState; a null Pair sends
        // null to both RecActivity helpers.
        if ((dirty & 0x80010L) != 0) {
            Pair status;
            if (recorderStatusData != null) {
                status = (Pair) recorderStatusData.getValue();
            } else {
                status = null;
            }
            statusText = RecActivity.getStatusText(this.rootView.getContext(), status);
            pauseIconRes = RecActivity.getTorchIconRes(status != null ? (RecorderState) status.getFirst() : null);
        } else {
            pauseIconRes = 0;
            statusText = null;
        }
        long timerDirty = dirty & 0x80040L;
        Boolean timerValue;
        int timerTint;
        Drawable timerDrawable;
        boolean timerOn;
        if (timerDirty != 0) {
            if (timerActiveData != null) {
                timerValue = (Boolean) timerActiveData.getValue();
            } else {
                timerValue = null;
            }
            // timerOn here reflects only timerActive; the speed subtitle is OR-ed in later, for
            // visibility only.
            timerOn = BindingAdapters.isTrue(timerValue);
            if (timerDirty != 0) {
                if (timerOn) {
                    dirty |= 0x8000000000000000L;
                    dirty2 |= 0x200000L;
                } else {
                    dirty |= 0x4000000000000000L;
                    dirty2 |= 0x100000L;
                }
            }
            // The drawable and tint follow timerOn; when it is off, the tint is
            // android.R.color.white.
            timerDrawable = CommonUtils.getDrawable(this.timerIcon.getContext(), timerOn ? 2131230897 : 2131230934);
            if (timerOn) {
                timerTint = BindingAdapters.getColor(this.timerIcon, 2131100704);
            } else {
                timerTint = BindingAdapters.getColor(this.timerIcon, android.R.color.white);
            }
        } else {
            timerTint = 0;
            timerOn = false;
            timerDrawable = null;
            timerValue = null;
        }
        long flashDirty = dirty & 0x80080L;
        Drawable flashDrawable;
        if (flashDirty != 0) {
            // flashOn picks which of two drawables galleryButton shows; the button's visibility
            // comes separately from prefs.hasFlashUi().
            boolean flashEnabled = BindingAdapters.isTrue(flashOnData != null ? (Boolean) flashOnData.getValue() : null);
            if (flashDirty != 0) {
                if (flashEnabled) {
                    dirty2 |= 0x2000000L;
                } else {
                    dirty2 |= 0x1000000L;
                }
            }
            Context context;
            int drawableRes;
            if (flashEnabled) {
                context = this.galleryButton.getContext();
                drawableRes = 2131230894;
            } else {
                context = this.galleryButton.getContext();
                drawableRes = 2131230893;
            }
            flashDrawable = CommonUtils.getDrawable(context, drawableRes);
        } else {
            flashDrawable = null;
        }
        Pair locationState;
        // The Pair is read whenever locationStatus or prefs changed, because both the warning and
        // the count visibility need it.
        if ((dirty & 0xa0100L) != 0 && locationStatusData != null) {
            locationState = (Pair) locationStatusData.getValue();
        } else {
            locationState = null;
        }
        long labelDirty = dirty & 0x80200L;
        boolean labelMissing;
        String label;
        if (labelDirty != 0) {
            if (labelState != null) {
                label = labelState.get();
            } else {
                label = null;
            }
            labelMissing = label == null;
            if (labelDirty != 0) {
                if (labelMissing) {
                    dirty2 |= 0x80000L;
                } else {
                    dirty2 |= 0x40000L;
                }
            }
        } else {
            labelMissing = false;
            label = null;
        }
        long captionDirty = dirty & 0x80800L;
        boolean captionMissing;
        String caption;
        int captionVisibility;
        if (captionDirty != 0) {
            if (captionTextData != null) {
                caption = (String) captionTextData.getValue();
            } else {
                caption = null;
            }
            // hasCaption and captionMissing are complements; one picks the visibility and the
            // other the empty-string substitute.
            boolean hasCaption = caption != null;
            captionMissing = caption == null;
            if (captionDirty != 0) {
                dirty2 |= hasCaption ? 8L : 4L;
            }
            if (captionDirty != 0) {
                if (captionMissing) {
                    dirty2 |= 0x800000L;
                } else {
                    dirty2 |= 0x400000L;
                }
            }
            captionVisibility = hasCaption ? 0 : 4;
        } else {
            captionVisibility = 0;
            captionMissing = false;
            caption = null;
        }
        Boolean indicatorValue;
        if ((dirty & 0x81000L) != 0 && indicatorVisibleData != null) {
            indicatorValue = (Boolean) indicatorVisibleData.getValue();
        } else {
            indicatorValue = null;
        }
        // The indicator and isRecording values are read only when their own bit or the full-rebind
        // bit is set; otherwise they stay null.
        Boolean recordingValue = (dirty & 0x82000L) != 0 && isRecordingData != null ? (Boolean) isRecordingData.getValue() : null;
        long locationDirty = dirty & 0xa4000L;
        Location currentLocation = locationDirty != 0 && locationData != null ? (Location) locationData.getValue() : null;
        boolean showPrimary;
        boolean showSecondary;
        boolean showTertiary;
        boolean addressSelected;
        boolean rulesStartStop;
        boolean speedSelected;
        boolean useMiles;
        boolean serviceMsgHidden;
        boolean animationCircle;
        int coordinatesVisibility;
        boolean keepScreenOn;
        int speedViewVisibility;
        int lockVisibility;
        int flashVisibility;
        boolean labelButtonShown;
        int altitudeVisibility;
        int datetimeVisibility;
        boolean speedButtonShown;
        int warningVisibility;
        // Mask 0xa6140 joins every input this preference-driven section needs: timer,
        // locationStatus, isRecording, location and prefs, plus the full rebind.
        if ((dirty & 0xa6140L) != 0) {
            // The three button flags and useMiles are read only when location or prefs changed,
            // matching mask 0xa4000 where locationView consumes them; a null prefs gives false for
            // all four.
            if (locationDirty != 0 && prefs != null) {
                // Each flag tests whether the chosen-buttons collection contains a resource string
                // taken from the preferences' own context.
                showPrimary = prefs.getButtons().contains(prefs.context.getString(2131952127));
                useMiles = prefs.isUseMiles();
                showSecondary = prefs.getButtons().contains(prefs.context.getString(2131952123));
                showTertiary = prefs.getButtons().contains(prefs.context.getString(2131952119));
            } else {
                showSecondary = false;
                showTertiary = false;
                showPrimary = false;
                useMiles = false;
            }
            // Mask 0xa0000 is prefs or a full rebind, so everything in this block depends only on
            // AppPreferences.
            long prefsDirty = dirty & 0xa0000L;
            if (prefsDirty != 0) {
                boolean lockButtonShown;
                boolean datetimeSelected;
                boolean flashUi;
                boolean coordinatesSelected;
                boolean altitudeShown;
                boolean serviceMsgShown;
                // With prefs null every flag is false, so the views below become GONE (8) and X7.E
                // receives false.
                if (prefs != null) {
                    addressSelected = prefs.isSubtitleAddressSelected();
                    coordinatesSelected = prefs.isSubtitleCoordinatesSelected();
                    flashUi = prefs.hasFlashUi();
                    speedButtonShown = prefs.getButtons().contains(prefs.context.getString(2131952131));
                    animationCircle = prefs.isAnimationCircle();
                    lockButtonShown = prefs.hasLockButton();
                    labelButtonShown = prefs.getButtons().contains(prefs.context.getString(2131952124));
                    KProperty property = AppPreferences.propertyDescriptors[28];
                    serviceMsgShown = prefs.serviceMsgShownPref.getValue(prefs, property);
                    altitudeShown = prefs.hasSubtitleAltitude();
                    datetimeSelected = prefs.isSubtitleDatetimeSelected();
                } else {
                    speedButtonShown = false;
                    labelButtonShown = false;
                    serviceMsgShown = false;
                    altitudeShown = false;
                    addressSelected = false;
                    coordinatesSelected = false;
                    flashUi = false;
                    animationCircle = false;
                    lockButtonShown = false;
                    datetimeSelected = false;
                }
                if (prefsDirty != 0) {
                    dirty2 |= coordinatesSelected ? 32L : 16L;
                }
                if (prefsDirty != 0) {
                    dirty |= flashUi ? 2305843009213693952L : 1152921504606846976L;
                }
                long prefsDirty2 = dirty & 0xa0000L;
                if (prefsDirty2 != 0) {
                    if (speedButtonShown) {
                        dirty2 |= 0x8000000L;
                    } else {
                        dirty2 |= 0x4000000L;
                    }
                }
                if (prefsDirty2 != 0) {
                    dirty2 |= lockButtonShown ? 2L : 1L;
                }
                if (prefsDirty2 != 0) {
                    if (altitudeShown) {
                        dirty2 |= 0x20000000L;
                    } else {
                        dirty2 |= 0x10000000L;
                    }
                }
                if (prefsDirty2 != 0) {
                    dirty |= datetimeSelected ? 35184372088832L : 17592186044416L;
                }
                // Visibility codes: 0 is VISIBLE and 8 is GONE, so an unselected subtitle takes no
                // layout space.
                coordinatesVisibility = coordinatesSelected ? 0 : 8;
                flashVisibility = flashUi ? 0 : 8;
                speedViewVisibility = speedButtonShown ? 0 : 8;
                lockVisibility = lockButtonShown ? 0 : 8;
                // serviceMessageView receives the inverse of the stored preference.
                serviceMsgHidden = !serviceMsgShown;
                altitudeVisibility = altitudeShown ? 0 : 8;
                datetimeVisibility = datetimeSelected ? 0 : 8;
            } else {
                // When prefs is unchanged these defaults never reach a view, because the matching
                // writes sit under the same 0xa0000 mask.
                speedButtonShown = false;
                labelButtonShown = false;
                coordinatesVisibility = 0;
                serviceMsgHidden = false;
                altitudeVisibility = 0;
                addressSelected = false;
                flashVisibility = 0;
                speedViewVisibility = 0;
                animationCircle = false;
                lockVisibility = 0;
                datetimeVisibility = 0;
            }
            // rulesStartStop is recorded as bit 0x20000000 or 0x10000000; the false bit later
            // decides whether hasLocationSubtitles is consulted.
            long rulesDirty = dirty & 0xa0100L;
            if (rulesDirty != 0) {
                if (prefs != null) {
                    rulesStartStop = prefs.isRulesStartStop();
                } else {
                    rulesStartStop = false;
                }
                if (rulesDirty != 0) {
                    if (rulesStartStop) {
                        dirty |= 0x20000000L;
                    } else {
                        dirty |= 0x10000000L;
                    }
                }
                // needsLocationWarning gets the current locationStatus Pair and prefs; its answer
                // shows or hides all three warning views together.
                boolean warningNeeded = RecActivity.needsLocationWarning(locationState, prefs);
                if ((dirty & 0xa0100L) != 0) {
                    dirty |= warningNeeded ? 137438953472L : 68719476736L;
                }
                warningVisibility = warningNeeded ? 0 : 8;
            } else {
                warningVisibility = 0;
                rulesStartStop = false;
            }
            // speedSelected is recomputed when the timer, isRecording or prefs change, because it
            // feeds timer visibility; a false result records bit 0x400000000000, which makes
            // timerActive be re-read below.
            long speedDirty = dirty & 0xa2040L;
            if (speedDirty != 0) {
                if (prefs != null) {
                    speedSelected = prefs.isSubtitleSpeedSelected();
                } else {
                    speedSelected = false;
                }
                if (speedDirty != 0) {
                    if (speedSelected) {
                        dirty |= 0x800000000000L;
                    } else {
                        dirty |= 0x400000000000L;
                    }
                }
            } else {
                speedSelected = false;
            }
            // keepScreenOn is read through a delegated property; true records dirty2 bit 0x8000,
            // which opens the while-recording-only check.
            long keepScreenDirty = dirty & 0xa2000L;
            if (keepScreenDirty != 0) {
                if (prefs != null) {
                    KProperty property = AppPreferences.propertyDescriptors[51];
                    keepScreenOn = prefs.keepScreenOnPref.getValue(prefs, property);
                } else {
                    keepScreenOn = false;
                }
                if (keepScreenDirty != 0) {
                    if (keepScreenOn) {
                        dirty2 |= 0x8000L;
                    } else {
                        dirty2 |= 0x4000L;
                    }
                }
            } else {
                keepScreenOn = false;
            }
        } else {
            keepScreenOn = false;
            useMiles = false;
            speedButtonShown = false;
            altitudeVisibility = 0;
            labelButtonShown = false;
            animationCircle = false;
            speedViewVisibility = 0;
            datetimeVisibility = 0;
            serviceMsgHidden = false;
            showPrimary = false;
            warningVisibility = 0;
            addressSelected = false;
            showSecondary = false;
            showTertiary = false;
            coordinatesVisibility = 0;
            flashVisibility = 0;
            lockVisibility = 0;
            speedSelected = false;
            rulesStartStop = false;
        }
        long secondaryDirty = dirty & 0xc0000L;
        int secondaryVisibility;
        if (secondaryDirty != 0) {
            if (secondaryDirty != 0) {
                if (secondaryVisible) {
                    dirty |= 0x200000L;
                } else {
                    dirty |= 0x100000L;
                }
            }
            secondaryVisibility = secondaryVisible ? 0 : 8;
        } else {
            secondaryVisibility = 0;
        }
        String infoFormatted;
        // Info is formatted only when the non-null bit was set above, so a null info yields null
        // text rather than a formatted placeholder.
        if ((dirty2 & 0x20000L) != 0) {
            infoFormatted = String.format(this.infoView.getResources().getString(2131952008), info, this.infoView.getResources().getString(2131952457));
        } else {
            infoFormatted = null;
        }
        // With the speed subtitle off, timerOn is re-read from timerActive, because the earlier
        // value was set only when bit 64 or the full-rebind bit was dirty; a change to isRecording
        // or prefs alone would otherwise leave it false.
        if ((0x400000000000L & dirty) != 0) {
            timerOn = BindingAdapters.isTrue(timerActiveData != null ? (Boolean) timerActiveData.getValue() : timerValue);
            if ((dirty & 0x80040L) != 0) {
                if (timerOn) {
                    dirty |= 0x8000000000000000L;
                    dirty2 |= 0x200000L;
                } else {
                    dirty |= 0x4000000000000000L;
                    dirty2 |= 0x100000L;
                }
            }
        }
        long countTextDirty = dirty & 0x80002L;
        String countLabel;
        int countTextColor;
        if (countTextDirty != 0) {
            int countValue;
            // A null count is shown as 0. For example, count 3 formats countString "3" with the
            // quantity string for 3, and a null count formats "0" with the quantity string for 0.
            if (countMissing) {
                countValue = 0;
            } else {
                countValue = count;
            }
            String countString = Integer.toString(countValue);
            boolean countZero = countValue == 0;
            String quantityString = this.countText.getResources().getQuantityString(2131820547, countValue);
            if (countTextDirty != 0) {
                dirty |= countZero ? 2199023255552L : 1099511627776L;
            }
            // The text colour resource switches on zero versus non-zero.
            countTextColor = BindingAdapters.getColor(this.countText, countZero ? 2131099753 : 2131100702);
            countLabel = String.format(this.countText.getResources().getString(2131952011), countString, quantityString);
        } else {
            countTextColor = 0;
            countLabel = null;
        }
        // Null when the label is not being rebound, an empty string when the label is null, and
        // the label itself otherwise.
        String labelValue = (dirty & 0x80200L) != 0 ? labelMissing ? "" : label : null;
        String captionValue = (dirty & 0x80800L) != 0 ? captionMissing ? "" : caption : null;
        boolean whileRecOnly;
        boolean rulesActive;
        boolean notWhileRecOnly;
        boolean messageEnabled;
        // This block runs only if the message is non-null (bit 0x200000000000000), rulesStartStop
        // is false (bit 0x10000000), or keep-screen-on is true (dirty2 0x8000); each read inside
        // is gated by its own bit.
        if ((dirty & 0x200000010000000L) == 0 && (dirty2 & 0x8000L) == 0) {
            whileRecOnly = false;
            rulesActive = false;
            notWhileRecOnly = false;
            messageEnabled = false;
        } else {
            if ((dirty2 & 0x8000L) != 0) {
                if (prefs != null) {
                    // whileRecOnly is recorded as dirty2 0x2000 or 0x1000, and its negation as
                    // dirty bit 0x2000000000000 or 0x1000000000000; the stayAwake steps below test
                    // these bits.
                    whileRecOnly = prefs.isKeepScreenOnWhileRecOnly();
                } else {
                    whileRecOnly = false;
                }
                if ((dirty2 & 0x8000L) != 0) {
                    if (whileRecOnly) {
                        dirty2 |= 0x2000L;
                    } else {
                        dirty2 |= 0x1000L;
                    }
                }
                notWhileRecOnly = !whileRecOnly;
                if ((dirty2 & 0x8000L) != 0) {
                    if (notWhileRecOnly) {
                        dirty |= 0x2000000000000L;
                    } else {
                        dirty |= 0x1000000000000L;
                    }
                }
            } else {
                whileRecOnly = false;
                notWhileRecOnly = false;
            }
            // isMessageEnabled is consulted only when a message text exists and prefs is non-null.
            messageEnabled = (dirty & 0x200000000000000L) != 0 && prefs != null ? prefs.isMessageEnabled() : false;
            // hasLocationSubtitles is consulted only when rulesStartStop is false; when
            // rulesStartStop is true, the next section forces rulesActive to true anyway.
            if ((dirty & 0x10000000L) != 0 && prefs != null) {
                rulesActive = prefs.hasLocationSubtitles();
            } else {
                rulesActive = false;
            }
        }
        long rulesDirty2 = dirty & 0xa0100L;
        // rulesActive becomes rulesStartStop || hasLocationSubtitles(); true records bit 0x800000,
        // which makes locationStatus be read again below.
        if (rulesDirty2 != 0) {
            if (rulesStartStop) {
                rulesActive = true;
            }
            if (rulesDirty2 != 0) {
                if (rulesActive) {
                    dirty |= 0x800000L;
                } else {
                    dirty |= 0x400000L;
                }
            }
        } else {
            rulesActive = false;
        }
        long timerVisDirty = dirty & 0xa2040L;
        // timerOn becomes speedSelected || timerActive; true records bit 0x8000000, which allows
        // the isRecording read below.
        if (timerVisDirty != 0) {
            if (speedSelected) {
                timerOn = true;
            }
            if (timerVisDirty != 0) {
                if (timerOn) {
                    dirty |= 0x8000000L;
                } else {
                    dirty |= 0x4000000L;
                }
            }
        } else {
            timerOn = false;
        }
        long messageDirty2 = dirty & 0xa0004L;
        // messageEnabled survives only with a non-null message; its result, dirty2 0x80 or 0x40,
        // gates the getMessageValue read.
        if (messageDirty2 != 0) {
            if (!hasMessage) {
                messageEnabled = false;
            }
            if (messageDirty2 != 0) {
                dirty2 |= messageEnabled ? 128L : 64L;
            }
        } else {
            messageEnabled = false;
        }
        String infoValue = (dirty & 0x80001L) != 0 ? hasInfo ? infoFormatted : null : null;
        boolean hasLocationState;
        // A null locationStatus LiveData keeps the Pair read earlier, which is also null in that
        // case.
        if ((dirty & 0x800000L) != 0) {
            if (locationStatusData != null) {
                locationState = (Pair) locationStatusData.getValue();
            }
            hasLocationState = locationState != null;
        } else {
            hasLocationState = false;
        }
        long timerShownDirty = dirty & 0x8000000L;
        boolean stayAwake;
        boolean timerRecording;
        // isRecording is read when the timer could be shown or when keep-screen-on is limited to
        // recording; the LiveData's current value takes precedence over the earlier snapshot.
        if (timerShownDirty == 0 && (dirty2 & 0x2000L) == 0) {
            stayAwake = false;
            timerRecording = false;
        } else {
            stayAwake = BindingAdapters.isTrue(isRecordingData != null ? (Boolean) isRecordingData.getValue() : recordingValue);
            timerRecording = timerShownDirty != 0 && stayAwake;
        }
        boolean messageValueSet;
        // A message value of 0 hides messageView even when a message exists and messages are
        // enabled; a null prefs counts as 0.
        if ((dirty2 & 0x80L) != 0 && (prefs != null ? prefs.getMessageValue() : 0L) != 0) {
            messageValueSet = true;
        } else {
            messageValueSet = false;
        }
        long rulesDirty3 = dirty & 0xa0100L;
        if (rulesDirty3 != 0) {
            // hasLocationState becomes rulesActive && (the locationStatus Pair is non-null).
            if (!rulesActive) {
                hasLocationState = false;
            }
            if (rulesDirty3 != 0) {
                if (hasLocationState) {
                    dirty |= 0x800000000L;
                } else {
                    dirty |= 0x400000000L;
                }
            }
        } else {
            hasLocationState = false;
        }
        long timerVisDirty2 = dirty & 0xa2040L;
        int timerVisibility;
        if (timerVisDirty2 != 0) {
            // The timer icon is VISIBLE only when (speedSelected || timerActive) && isRecording.
            // For example, with the speed subtitle off, timerActive true and isRecording false,
            // the icon is GONE (8).
            if (!timerOn) {
                timerRecording = false;
            }
            if (timerVisDirty2 != 0) {
                dirty2 |= timerRecording ? 512L : 256L;
            }
            timerVisibility = timerRecording ? 0 : 8;
        } else {
            timerVisibility = 0;
        }
        long messageDirty3 = dirty & 0xa0004L;
        int messageVisibility;
        if (messageDirty3 != 0) {
            // messageView is VISIBLE only for non-null text, isMessageEnabled() true and a
            // non-zero getMessageValue().
            if (!messageEnabled) {
                messageValueSet = false;
            }
            if (messageDirty3 != 0) {
                if (messageValueSet) {
                    dirty |= 0x80000000L;
                } else {
                    dirty |= 0x40000000L;
                }
            }
            messageVisibility = messageValueSet ? 0 : 8;
        } else {
            messageVisibility = 0;
        }
        // This step and the two after it reduce stayAwake to keepScreenOn && (!whileRecOnly ||
        // isRecording). With keepScreenOn true and whileRecOnly true, the screen stays on only
        // while isRecording is true; with whileRecOnly false, it stays on regardless of recording.
        if ((dirty & 0x1000000000000L) == 0 || !whileRecOnly) {
            stayAwake = false;
        }
        if ((dirty2 & 0x8000L) != 0) {
            if (notWhileRecOnly) {
                stayAwake = true;
            }
        } else {
            stayAwake = false;
        }
        if ((dirty & 0xa2000L) == 0 || !keepScreenOn) {
            stayAwake = false;
        }
        long stateDirty = dirty & 0x800000000L;
        boolean firstSet;
        // firstSet reads the Pair's first element as a Boolean; only a false result records dirty2
        // 0x400, the sole case in which the second element is read.
        if (stateDirty != 0) {
            locationState = locationStatusData != null ? (Pair) locationStatusData.getValue() : locationState;
            firstSet = BindingAdapters.isTrue(locationState != null ? (Boolean) locationState.getFirst() : null);
            if (stateDirty != 0) {
                if (firstSet) {
                    dirty2 |= 0x800L;
                } else {
                    dirty2 |= 0x400L;
                }
            }
        } else {
            firstSet = false;
        }
        boolean stateActive = (dirty2 & 0x400L) != 0 ? BindingAdapters.isTrue(locationState != null ? (Boolean) locationState.getSecond() : null) : false;
        // stateActive becomes first || second of the locationStatus Pair.
        if (stateDirty != 0) {
            if (firstSet) {
                stateActive = true;
            }
        } else {
            stateActive = false;
        }
        long rulesDirty4 = dirty & 0xa0100L;
        // The count views are hidden (GONE) unless rules are active, the Pair exists and either
        // element is true. For example, rulesStartStop true with Pair (false, true) keeps them
        // VISIBLE, while a null Pair hides them.
        if (rulesDirty4 != 0) {
            if (!hasLocationState) {
                stateActive = false;
            }
            if (rulesDirty4 != 0) {
                dirty |= stateActive ? 8589934592L : 4294967296L;
            }
            if (!stateActive) {
                countVisibility = 8;
            }
        }
        // View writes start here; each block uses the mask its values were computed under, so
        // defaults from skipped sections never reach a view.
        if ((dirty & 0xa0000L) != 0) {
            this.layoutControlView.setConfirmed(animationCircle);
            // The speedTextView root visibility and its speed flag follow the same speed-button
            // preference.
            this.speedTextView.rootView.setVisibility(speedViewVisibility);
            this.speedTextView.setUseMiles(useMiles);
            this.speedTextView.setSpeedVisible(speedButtonShown);
            this.datetimeView.setVisibility(datetimeVisibility);
            this.altitudeView.setVisibility(altitudeVisibility);
            X7.E(this.labelView, labelButtonShown);
            this.lockButton.setVisibility(lockVisibility);
            this.galleryButton.setVisibility(flashVisibility);
            X7.E(this.addressView, addressSelected);
            X7.E(this.serviceMessageView, serviceMsgHidden);
            this.coordinatesView.setVisibility(coordinatesVisibility);
        }
        if ((dirty & 0x82000L) != 0) {
            // layoutControlView gets the isRecording LiveData itself rather than its value.
            this.layoutControlView.setDialogState(isRecordingData);
        }
        if ((dirty & 0x80000L) != 0) {
            // Runs only on a full rebind: the boolean resource is read again for each of the four
            // X7 calls on the speed text root, and labelView gets X7.C with null in the text
            // position.
            X7.v(this.speedTextView.rootView, this.rootView.getResources().getBoolean(2131034119) ? -1 : 2131362067);
            X7.w(this.speedTextView.rootView, this.rootView.getResources().getBoolean(2131034119) ? 2131362230 : -1);
            X7.x(this.speedTextView.rootView, this.rootView.getResources().getBoolean(2131034119) ? 0.5f : 0.0f);
            X7.y(this.speedTextView.rootView, !this.rootView.getResources().getBoolean(2131034119) ? 2131362067 : -1);
            TextOutlineView labelTextView = this.labelView;
            X7.C(labelTextView, null, null, labelTextView.getResources().getDimension(2131165989));
        }
        if ((0x84000L & dirty) != 0) {
            // speedTextView receives the location LiveData, not a value, under mask 0x84000.
            this.speedTextView.setLocation(locationData);
        }
        if ((dirty & 0xa2000L) != 0) {
            // stayAwake is written whenever isRecording or prefs changed, including writing false.
            this.root.setKeepScreenOn(stayAwake);
        }
        if ((dirty & 0x80010L) != 0) {
            X7.m(this.pauseButton, pauseIconRes);
            TextViewBindingAdapter.setText(this.speedText, statusText);
        }
        if ((dirty & 0xa4000L) != 0) {
            // The location value is null when the LiveData is null or holds no value yet.
            X7.u(this.locationView, showPrimary, showSecondary, showTertiary, currentLocation, useMiles);
        }
        if ((dirty & 0x81000L) != 0) {
            X7.E(this.indicatorView, indicatorValue);
        }
        if ((dirty & 0x80008L) != 0) {
            this.datetimeView.setImageDrawable(datetimeDrawable);
        }
        if ((0xc0000L & dirty) != 0) {
            this.secondaryView.setVisibility(secondaryVisibility);
        }
        if ((dirty & 0x80200L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelValue);
        }
        if ((0x90000L & dirty) != 0) {
            this.overlayView.setVisibility(overlayVisibility);
        }
        if ((dirty & 0x80800L) != 0) {
            this.captionView.setVisibility(captionVisibility);
            TextView captionTextView = this.captionView;
            // captionView receives an empty string when the caption is null.
            X7.C(captionTextView, captionValue, null, captionTextView.getResources().getDimension(2131165989));
        }
        if ((dirty & 0x80080L) != 0) {
            this.galleryButton.setImageDrawable(flashDrawable);
        }
        if ((dirty & 0x80001L) != 0) {
            TextViewBindingAdapter.setText(this.infoView, infoValue);
            this.infoView.setVisibility(infoVisibility);
        }
        if ((dirty & 0x80002L) != 0) {
            X7.A(this.countIcon, countColor);
            TextViewBindingAdapter.setText(this.countText, countLabel);
            this.countText.setTextColor(countTextColor);
        }
        // All three count views and all three warning views change together under the rules mask
        // 0xa0100.
        if ((dirty & 0xa0100L) != 0) {
            this.countIcon.setVisibility(countVisibility);
            this.countText.setVisibility(countVisibility);
            this.countLayout.setVisibility(countVisibility);
            this.warningIcon.setVisibility(warningVisibility);
            this.warningLabel.setVisibility(warningVisibility);
            this.warningText.setVisibility(warningVisibility);
        }
        if ((0x80100L & dirty) != 0) {
            // warningText receives the Pair under 0x80100, which is locationStatus only, unlike
            // the visibility writes above that also respond to prefs.
            X7.n(this.warningText, locationState);
        }
        if ((dirty & 0x88000L) != 0) {
            TextViewBindingAdapter.setText(this.zoomView, zoomText);
            this.zoomView.setVisibility(zoomVisibility);
        }
        if ((0x80004L & dirty) != 0) {
            TextViewBindingAdapter.setText(this.messageView, message);
        }
        if ((dirty & 0xa0004L) != 0) {
            this.messageView.setVisibility(messageVisibility);
        }
        if ((dirty & 0x80040L) != 0) {
            this.timerIcon.setImageDrawable(timerDrawable);
            // Image tint lists exist only from API 21, so older devices keep the untinted
            // drawable.
            if (BindingAdapters.sdkInt >= 21) {
                this.timerIcon.setImageTintList(ColorStateList.valueOf(timerTint));
            }
        }
        if ((dirty & 0xa2040L) != 0) {
            this.timerIcon.setVisibility(timerVisibility);
        }
        // Included bindings run last so that they pick up the values pushed into them earlier in
        // this same pass.
        executeBindingsOn(this.speedTextView);
        executeBindingsOn(this.layoutControlView);
    }

    /**
     * Slot 5 handler; marks bit 32.
     */
    public final boolean onChangeViewModelStatus(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Slot 10 handler; marks bit 1024.
     */
    public final boolean onChangeViewModelLabel(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1024;
        }
        return true;
    }

    /**
     * Slot 8 handler; bit 256 is the locationStatus bit.
     */
    public final boolean onChangeViewModelZoom(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    /**
     * Slot 13 handler; bit 8192 is the isRecording bit.
     */
    public final boolean onChangeViewModelFocus(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8192;
        }
        return true;
    }

    /**
     * Slot 2 handler; bit 4 is the messageText bit.
     */
    public final boolean onChangeViewModelLocation(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Returns true when either mask of this binding holds a bit or when an include reports pending
     * work; the lock covers only the read of the masks.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (!(this.dirtyFlags == 0 && this.dirtyFlags2 == 0)) {
                return true;
            }
        }
        if (this.speedTextView.hasPendingBindings()) {
            return true;
        }
        return this.layoutControlView.hasPendingBindings();
    }

    /**
     * Sets only bit 0x80000 and clears dirtyFlags2. Every mask in executeBindings contains
     * 0x80000, so the next pass recomputes and writes all views, and the derived bits in
     * dirtyFlags2 are rebuilt from scratch.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 524288;
            this.dirtyFlags2 = 0;
        }
        this.speedTextView.invalidateAll();
        this.layoutControlView.invalidateAll();
        requestRebind();
    }
}
