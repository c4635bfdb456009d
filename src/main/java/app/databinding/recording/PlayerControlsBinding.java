package app.databinding.recording;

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
import androidx.lifecycle.O_2;

import app.recording.model.AppPreferences;

import com.quadelix.droiddashcam.base.ui.view.AutoFitSurfaceView;
import com.quadelix.droiddashcam.base.ui.view.TextOutlineView;

import binding.BindingAdapters;
import binding.ViewModelFlags;
import binding.ViewModelLabel;

/**
 * Abstract binding for the camera screen controls; subclasses supply the setters and the bind
 * logic.
 */
public abstract class PlayerControlsBinding extends BindingAdapters {

    public final FrameLayout rootFrame;
    public final ConfirmDialogBinding bottomControls;
    public final SpeedTextViewBinding speedTextView;
    public final View overlay;
    public final TextOutlineView titleText;
    public final TextOutlineView subtitleText;
    public final ImageButton backButton;
    public final LinearLayout leftPanel;
    public final ImageButton menuButton;
    public final TextOutlineView statusText;
    public final LinearLayout rightPanel;
    public final ImageButton shutterButton;
    public final TextView timerText;
    public final ImageButton galleryButton;
    public final TextOutlineView exposureText;
    public final ImageView previewImage;
    public final TextOutlineView zoomText;
    public final TextOutlineView isoText;
    public final ImageButton switchCameraButton;
    public final ConstraintLayout settingsPanel;
    public final Space spacer;
    public final Button resetButton;
    public final TextOutlineView focusText;
    public final ImageButton flashButton;
    public final Button applyButton;
    public final CardView infoCard;
    public final Button cancelButton;
    public final ImageButton torchButton;
    public final TextOutlineView whiteBalanceText;
    public final ConstraintLayout histogramPanel;
    public final ImageButton recordButton;
    public final AutoFitSurfaceView surfaceView;
    /**
     * Observable inputs; each one registered through a setter gets its own local field slot.
     */
    public O_2 brightnessLevel;
    public O_2 focusState;
    public O_2 recordingState;
    public O_2 flashMode;
    public O_2 whiteBalance;
    public O_2 cameraState;
    public O_2 shutterSpeed;
    public ViewModelFlags viewModelFlags;
    public O_2 isoLevel;
    public O_2 exposureLevel;
    public O_2 timerState;
    public ViewModelLabel viewModelLabel;
    public AppPreferences settings;
    /**
     * These plain fields carry no change tracking of their own, so a new value shows only after
     * its setter requests a rebind.
     */
    public boolean isFocused;
    public boolean isPaused;
    public float zoomRatio;
    public O_2 zoomLevel;

    /**
     * All views come from the inflated layout and are fixed for the life of the binding; two of
     * them are nested bindings for included layouts.
     */
    public PlayerControlsBinding(
            Object bindingComponent,
            View root,
            FrameLayout rootFrame,
            ConfirmDialogBinding bottomControls,
            SpeedTextViewBinding speedTextView,
            View overlay,
            TextOutlineView titleText,
            TextOutlineView subtitleText,
            ImageButton backButton,
            LinearLayout leftPanel,
            ImageButton menuButton,
            TextOutlineView statusText,
            LinearLayout rightPanel,
            ImageButton shutterButton,
            TextView timerText,
            ImageButton galleryButton,
            TextOutlineView exposureText,
            ImageView previewImage,
            TextOutlineView zoomText,
            TextOutlineView isoText,
            ImageButton switchCameraButton,
            ConstraintLayout settingsPanel,
            Space spacer,
            Button resetButton,
            TextOutlineView focusText,
            ImageButton flashButton,
            Button applyButton,
            CardView infoCard,
            Button cancelButton,
            ImageButton torchButton,
            TextOutlineView whiteBalanceText,
            ConstraintLayout histogramPanel,
            ImageButton recordButton,
            AutoFitSurfaceView surfaceView) {
        // Fifteen local field slots are reserved for observable registrations.
        super(bindingComponent, root, 15);
        this.rootFrame = rootFrame;
        this.bottomControls = bottomControls;
        this.speedTextView = speedTextView;
        this.overlay = overlay;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.backButton = backButton;
        this.leftPanel = leftPanel;
        this.menuButton = menuButton;
        this.statusText = statusText;
        this.rightPanel = rightPanel;
        this.shutterButton = shutterButton;
        this.timerText = timerText;
        this.galleryButton = galleryButton;
        this.exposureText = exposureText;
        this.previewImage = previewImage;
        this.zoomText = zoomText;
        this.isoText = isoText;
        this.switchCameraButton = switchCameraButton;
        this.settingsPanel = settingsPanel;
        this.spacer = spacer;
        this.resetButton = resetButton;
        this.focusText = focusText;
        this.flashButton = flashButton;
        this.applyButton = applyButton;
        this.infoCard = infoCard;
        this.cancelButton = cancelButton;
        this.torchButton = torchButton;
        this.whiteBalanceText = whiteBalanceText;
        this.histogramPanel = histogramPanel;
        this.recordButton = recordButton;
        this.surfaceView = surfaceView;
    }

    /**
     * Each setter is expected to store its value, register it if observable, mark it dirty and
     * request a rebind.
     */
    public abstract void setRecordingState(O_2 recordingState);

    public abstract void setZoomLevel(O_2 zoomLevel);

    public abstract void setExposureLevel(O_2 exposureLevel);

    public abstract void setFocusState(O_2 focusState);

    public abstract void setIsoLevel(O_2 isoLevel);

    public abstract void setShutterSpeed(O_2 shutterSpeed);

    public abstract void setWhiteBalance(O_2 whiteBalance);

    public abstract void setCameraState(O_2 cameraState);

    /**
     * Takes a float rather than an observable, so the caller must call it again whenever the alpha
     * changes.
     */
    public abstract void setPreviewAlpha(float alpha);

    public abstract void setSettings(AppPreferences appPreferences);

    public abstract void setTimerState(O_2 timerState);

    public abstract void setStatusState(O_2 statusState);

    /**
     * Takes a plain flag, so a later change does not rebind unless this is called again.
     */
    public abstract void setPaused(boolean paused);
}
