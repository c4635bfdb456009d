/*
 * Binds a floating control panel and the speed layout included inside it. Settings decide which
 * buttons are visible and, through a size preference scaled by 0.1, their sizes, the root padding
 * and the flow gaps. The focus flag picks the shutter drawable and tint, and the recording flag
 * picks the zoom-in button's colour filter. Setters set bit 2 (focus), 4 (recording) or 8
 * (settings), invalidateAll sets 16, and executeBindings applies each group whose own bit or bit
 * 16 is set. Each pass ends by running the included binding, which also receives the settings as
 * its view model.
 */
package app.databinding.recording;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

import app.databinding.X7;
import kotlin.math.MathKt;

import app.ui.drawables.CommonUtils;
import kotlin.jvm.internal.Intrinsics;
import app.recording.model.AppPreferences;
import kotlin.reflect.KProperty;

public final class ControlPanelBinding extends ControlBarBinding {
    /**
     * Describes the included layout so mapBindings can create its binding alongside this one's
     * views.
     */
    public static final ViewDataBinding.IncludedLayouts includes;
    public long dirtyFlags;
    public final Flow flowLayout;

    static {
        ViewDataBinding.IncludedLayouts bindingHolder = new ViewDataBinding.IncludedLayouts(11);
        includes = bindingHolder;
        String[] layoutNames = {"layout_speed_text_view_floating_window"};
        // The include sits under view slot 0, the root, and its binding lands in slot 10 of the
        // mapped array, which the constructor passes to the base as scrollControls.
        bindingHolder.setIncludes(0, layoutNames, new int[]{10}, new int[]{2131558468});
    }

    public ControlPanelBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 11, includes, null));
    }

    // Takes the views found in the layout, indexed by their position in it.
    private ControlPanelBinding(View view, Object[] bindings) {
        super(null, view, (ConstraintLayout) bindings[0], (LocationInfoBinding) bindings[10], (ImageButton) bindings[3], (ImageButton) bindings[7],
                (ImageButton) bindings[9], (ImageView) bindings[2], (ImageButton) bindings[6], (ImageButton) bindings[4], (ImageButton) bindings[8],
                (ImageButton) bindings[5]);
        // Every bit is set first, then invalidateAll narrows it to the full-rebind bit 16 and
        // invalidates the included binding as well.
        this.dirtyFlags = -1L;
        this.rootLayout.setTag(null);
        LocationInfoBinding scrollControls = this.scrollControls;
        if (scrollControls != null) {
            // Registers this binding as the container of the included one.
            setContainedBinding(scrollControls);
        }
        // Flow is not one of the base class's views, so it is taken from slot 1 here.
        this.flowLayout = (Flow) bindings[1];
        this.flowLayout.setTag(null);
        this.extraButton.setTag(null);
        this.switchButton.setTag(null);
        this.torchButton.setTag(null);
        this.previewImage.setTag(null);
        this.shutterButton.setTag(null);
        this.zoomInButton.setTag(null);
        this.zoomOutButton.setTag(null);
        this.galleryButton.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        // Only local field 0, the included binding, is handled; a whole-object change (fieldId 0)
        // sets bit 1 and is reported as handled, while any other field id is ignored.
        if (localFieldId != 0) {
            return false;
        }
        LocationInfoBinding locationInfoBinding = (LocationInfoBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setSettings(AppPreferences settings) {
        this.settings = settings;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by a setter while binding runs
            // survive to the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean isFocused = this.isFocused;
        boolean isRecording = this.isRecording;
        AppPreferences settings = this.settings;
        // Focus group: bit 2 or a full rebind.
        long focusDirty = dirtyFlags & 0x12L;
        Drawable switchDrawable = null;
        Drawable shutterDrawable;
        int shutterTint;
        if (focusDirty != 0L) {
            if (focusDirty != 0L) {
                dirtyFlags |= isFocused ? 4456448L : 2228224L;
            }
            // Focused picks a colour resource and unfocused picks plain white for the shutter
            // tint.
            shutterTint = getColorFromResource(this.shutterButton, isFocused ? 2131100704 : android.R.color.white);
            Context context;
            int drawableId;
            if (isFocused) {
                context = this.shutterButton.getContext();
                drawableId = 2131230897;
            } else {
                context = this.shutterButton.getContext();
                drawableId = 2131230934;
            }
            shutterDrawable = CommonUtils.getDrawable(context, drawableId);
        } else {
            shutterDrawable = null;
            shutterTint = 0;
        }
        // Recording group: bit 4 or a full rebind.
        long recordingDirty = dirtyFlags & 0x14L;
        int zoomInTint;
        if (recordingDirty != 0L) {
            if (recordingDirty != 0L) {
                dirtyFlags |= isRecording ? 16384L : 8192L;
            }
            ImageButton button;
            int colorId;
            if (isRecording) {
                button = this.zoomInButton;
                colorId = 2131100670;
            } else {
                button = this.zoomInButton;
                colorId = 2131100702;
            }
            zoomInTint = getColorFromResource(button, colorId);
        } else {
            zoomInTint = 0;
        }
        // Settings group: bit 8 or a full rebind.
        long settingsDirty = dirtyFlags & 0x18L;
        float rootPadding;
        int switchVisibility;
        int extraVisibility;
        float flowGap;
        int galleryVisibility;
        int previewVisibility;
        int zoomOutVisibility;
        float torchSize;
        float previewSize;
        int torchVisibility;
        int scrollControlsVisibility;
        float switchSize;
        float extraSize;
        int shutterVisibility;
        float shutterSize;
        float zoomInSize;
        float zoomOutSize;
        float gallerySize;
        if (settingsDirty != 0L) {
            // Stays 0 when settings is null, so every computed size and gap is 0 and every toggled
            // view becomes GONE.
            float scale = 0.0F;
            boolean showTorch;
            boolean showZoomOut;
            boolean showSwitch;
            boolean isAudioRecording;
            boolean showGallery;
            boolean showExtra;
            boolean showShutter;
            boolean showScrollControls;
            boolean showPreview;
            if (settings != null) {
                isAudioRecording = settings.isAudioRecording();
                // Each control shows only when its name string is in the visible-controls
                // collection; the collection is fetched again for each check.
                showSwitch = settings.getVisibleControls().contains(settings.context.getString(2131952059));
                showExtra = settings.getVisibleControls().contains(settings.context.getString(2131952058));
                KProperty property = AppPreferences.propertyDescriptors[78];
                // The preference is scaled by a tenth: a stored 10 gives 1.0 and keeps the base
                // dimensions, while 15 gives 1.5, so a 48 px button becomes 72 px.
                scale = settings.floatSizeIncreasePref.getValue(settings, property) * 0.1F;
                showGallery = settings.getVisibleControls().contains(settings.context.getString(2131952066));
                showPreview = settings.getVisibleControls().contains(settings.context.getString(2131952062));
                showShutter = settings.getVisibleControls().contains(settings.context.getString(2131952063));
                showZoomOut = settings.getVisibleControls().contains(settings.context.getString(2131952064));
                showTorch = settings.getVisibleControls().contains(settings.context.getString(2131952061));
                showScrollControls = settings.getVisibleControls().contains(settings.context.getString(2131952065));
            } else {
                showPreview = false;
                showScrollControls = false;
                showShutter = false;
                showExtra = false;
                showGallery = false;
                isAudioRecording = false;
                showSwitch = false;
                showZoomOut = false;
                showTorch = false;
            }
            if (settingsDirty != 0L) {
                dirtyFlags |= isAudioRecording ? 268435456L : 134217728L;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= showSwitch ? 1024L : 512L;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= showExtra ? 256L : 128L;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= showGallery ? 4096L : 2048L;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= showPreview ? 64L : 32L;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= showShutter ? 16777216L : 8388608L;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= showZoomOut ? 65536L : 32768L;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= showTorch ? 67108864L : 33554432L;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= showScrollControls ? 1048576L : 524288L;
            }
            Context context;
            int drawableId;
            // The switch button's drawable follows the audio-recording setting.
            if (isAudioRecording) {
                context = this.switchButton.getContext();
                drawableId = 2131230898;
            } else {
                context = this.switchButton.getContext();
                drawableId = 2131230899;
            }
            switchDrawable = CommonUtils.getDrawable(context, drawableId);
            // 0 is VISIBLE and 8 is GONE, so a hidden control takes no space in the flow.
            switchVisibility = showSwitch ? 0 : 8;
            extraVisibility = showExtra ? 0 : 8;
            // Most buttons share one base dimension; the zoom-in button, root padding and flow gap
            // each use their own, all multiplied by the same scale.
            shutterSize = this.shutterButton.getResources().getDimension(2131165993) * scale;
            torchSize = this.torchButton.getResources().getDimension(2131165993) * scale;
            rootPadding = this.rootLayout.getResources().getDimension(2131165991) * scale;
            zoomInSize = this.zoomInButton.getResources().getDimension(2131165992) * scale;
            switchSize = this.switchButton.getResources().getDimension(2131165993) * scale;
            flowGap = this.flowLayout.getResources().getDimension(2131165990) * scale;
            zoomOutSize = this.zoomOutButton.getResources().getDimension(2131165993) * scale;
            extraSize = this.extraButton.getResources().getDimension(2131165993) * scale;
            previewSize = this.previewImage.getResources().getDimension(2131165993) * scale;
            gallerySize = scale * this.galleryButton.getResources().getDimension(2131165993);
            shutterVisibility = showShutter ? 0 : 8;
            torchVisibility = showTorch ? 0 : 8;
            scrollControlsVisibility = showScrollControls ? 0 : 8;
            galleryVisibility = showGallery ? 0 : 8;
            previewVisibility = showPreview ? 0 : 8;
            zoomOutVisibility = showZoomOut ? 0 : 8;
        } else {
            // Placeholders only; nothing below applies them unless the settings group is dirty.
            rootPadding = 0.0F;
            torchSize = 0.0F;
            switchSize = 0.0F;
            shutterSize = 0.0F;
            previewSize = 0.0F;
            flowGap = 0.0F;
            zoomInSize = 0.0F;
            zoomOutSize = 0.0F;
            gallerySize = 0.0F;
            torchVisibility = 0;
            previewVisibility = 0;
            shutterVisibility = 0;
            extraVisibility = 0;
            scrollControlsVisibility = 0;
            switchVisibility = 0;
            galleryVisibility = 0;
            zoomOutVisibility = 0;
            extraSize = 0.0F;
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            View view = this.rootLayout;
            Intrinsics.checkNotNullParameter(view, "v");
            // roundToInt rounds to the nearest int, so 16 px at scale 1.2 gives 19.2 and a padding
            // of 19.
            int horizontalPadding = MathKt.roundToInt(rootPadding);
            // Left and right are set first while keeping top and bottom, then the second call sets
            // top and bottom while keeping the new left and right, so all four sides end equal.
            view.setPadding(horizontalPadding, view.getPaddingTop(), horizontalPadding, view.getPaddingBottom());
            View view2 = this.rootLayout;
            Intrinsics.checkNotNullParameter(view2, "v");
            int verticalPadding = MathKt.roundToInt(rootPadding);
            view2.setPadding(view2.getPaddingLeft(), verticalPadding, view2.getPaddingRight(), verticalPadding);
            this.scrollControls.root.setVisibility(scrollControlsVisibility);
            // Hands the same settings to the included binding, which marks its own preferences bit
            // and rebinds its unit label and speed text.
            this.scrollControls.setViewModel(settings);
            Flow flow = this.flowLayout;
            Intrinsics.checkNotNullParameter(flow, "v");
            // The same rounded gap is used between items in both directions.
            flow.setHorizontalGap(MathKt.roundToInt(flowGap));
            Flow flow2 = this.flowLayout;
            Intrinsics.checkNotNullParameter(flow2, "v");
            flow2.setVerticalGap(MathKt.roundToInt(flowGap));
            this.extraButton.setVisibility(extraVisibility);
            X7.B(this.extraButton, extraSize, extraSize);
            this.switchButton.setImageDrawable(switchDrawable);
            this.switchButton.setVisibility(switchVisibility);
            X7.B(this.switchButton, switchSize, switchSize);
            this.torchButton.setVisibility(torchVisibility);
            X7.B(this.torchButton, torchSize, torchSize);
            this.previewImage.setVisibility(previewVisibility);
            X7.B(this.previewImage, previewSize, previewSize);
            this.shutterButton.setVisibility(shutterVisibility);
            X7.B(this.shutterButton, shutterSize, shutterSize);
            // The zoom-in button is resized but never hidden by this binding.
            X7.B(this.zoomInButton, zoomInSize, zoomInSize);
            this.zoomOutButton.setVisibility(zoomOutVisibility);
            X7.B(this.zoomOutButton, zoomOutSize, zoomOutSize);
            this.galleryButton.setVisibility(galleryVisibility);
            X7.B(this.galleryButton, gallerySize, gallerySize);
        }
        if ((dirtyFlags & 0x12L) != 0L) {
            this.shutterButton.setImageDrawable(shutterDrawable);
            // setImageTintList exists only from API 21, so older devices keep the drawable's own
            // colours.
            if (getBuildSdkInt() >= 21) {
                this.shutterButton.setImageTintList(ColorStateList.valueOf(shutterTint));
            }
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            ImageView imageView = this.zoomInButton;
            Intrinsics.checkNotNullParameter(imageView, "view");
            // MULTIPLY scales the button image's colour channels by the tint, darkening it toward
            // that colour.
            imageView.setColorFilter(zoomInTint, PorterDuff.Mode.MULTIPLY);
        }
        // Runs the included binding's pending work last, after setViewModel above, so it sees the
        // new settings in the same pass.
        executeBindingsOn(this.scrollControls);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Pending if either this binding or the included one has work; the lock covers only this
        // object's bits.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.scrollControls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        // The included binding is invalidated too, so a full rebind redraws its views.
        this.scrollControls.invalidateAll();
        requestRebind();
    }

    /**
     * The focus flag of the floating window (the shutter drawable and tint follow it).
     */
    public final void setIsFocused(boolean isFocused) {
        this.isFocused = isFocused;
        synchronized (this) {
            // Bit 2 feeds only the shutter drawable and tint.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(28);
        requestRebind();
    }

    /**
     * The recording flag of the floating window (the record button colour follows it).
     */
    public final void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
        synchronized (this) {
            // Bit 4 feeds only the zoom-in colour filter.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(36);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Ids are the property ids the setters announce; unknown ids return false, and a null
        // Boolean would throw on unboxing.
        switch (variableId) {
            case 28: setIsFocused((Boolean) variable); return true;
            case 35: setSettings((AppPreferences) variable); return true;
            case 36: setIsRecording((Boolean) variable); return true;
            default: return false;
        }
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding follows the same lifecycle.
        this.scrollControls.setLifecycleOwner(lifecycleOwner);
    }
}
