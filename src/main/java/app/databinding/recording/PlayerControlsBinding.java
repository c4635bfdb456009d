/*
 * Abstract holder for the recording screen's controls. It keeps the root frame, two nested
 * bindings, buttons, text labels, panels and the camera surface, plus the LiveData and observable
 * inputs an implementation turns into view state. The constructor stores each view under its
 * layout name and then stores most of them again under a second name, so those views are reachable
 * through two fields holding the same object. Every input has an abstract setter, and two concrete
 * setters, setPaused and setPreviewAlpha, forward to setOverlayShown and setZoomLevel.
 */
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;

import app.databinding.BindingAdapters;
import app.recording.model.AppPreferences;

import com.quadelix.droiddashcam.base.ui.view.AutoFitSurfaceView;
import com.quadelix.droiddashcam.base.ui.view.TextOutlineView;


public abstract class PlayerControlsBinding extends BindingAdapters {

    public final FrameLayout rootFrame;
    /**
     * Nested binding for the bottom controls, also reachable as layoutControlView.
     */
    public final ConfirmDialogBinding bottomControls;
    /**
     * Nested binding that, unlike bottomControls, gets no second name.
     */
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
     * The same views under the names the bind code uses (see RecordingOverlayBinding).
     */
    public final View rootView;
    public final ConfirmDialogBinding layoutControlView;
    public final ConstraintLayout overlayContainer;
    public final TextOutlineView labelView;
    public final TextOutlineView locationView;
    public final TextOutlineView warningText;
    public final Button warningLabel;
    public final TextOutlineView countLayout;
    public final ImageView countIcon;
    public final TextOutlineView countText;
    public final Space warningIcon;
    public final ImageButton altitudeView;
    public final ImageButton addressView;
    public final ImageButton datetimeView;
    public final ImageButton timerIcon;
    public final ImageButton overlayView;
    public final LinearLayout secondaryView;
    public final LinearLayout lockButton;
    public final ImageButton coordinatesView;
    public final Button zoomView;
    public final TextOutlineView indicatorView;
    public final TextOutlineView infoView;
    public final TextOutlineView messageView;
    public final TextView captionView;
    public final CardView serviceMessageView;
    /**
     * The inputs below are set only through the setters. The LiveData and observable ones can
     * change value after they are set, and the base is given 15 observed-field slots for watching
     * such inputs.
     */
    public LiveData<String> infoText;
    public LiveData<Integer> itemCount;
    public LiveData<String> messageText;
    public ObservableBoolean toggleFlag;
    /**
     * Declared without a type argument, as locationStatus is, so code reading their values must
     * cast.
     */
    public LiveData recorderStatus;
    public LiveData<Boolean> timerActive;
    public LiveData<Boolean> flashOn;
    public LiveData locationStatus;
    public ObservableField<String> labelText;
    public LiveData<String> captionText;
    public LiveData<Boolean> indicatorVisible;
    public LiveData<Boolean> isRecording;
    public AppPreferences prefs;
    public boolean overlayShown;
    public boolean secondaryVisible;
    /**
     * Also written through setPreviewAlpha, which passes its alpha value here unchanged.
     */
    public float zoomLevel;
    /**
     * Fully qualified because no import names android.location.Location.
     */
    public LiveData<android.location.Location> location;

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
        // Fifteen observed-field slots are reserved; the implementation chooses which slot each
        // input uses.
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
        // rootView is the root argument, not rootFrame.
        this.rootView = root;
        // From here on, each field is a second name for a view stored above and holds the same
        // object. For example, layoutControlView is bottomControls and overlayContainer is
        // histogramPanel, so a listener or visibility set through either name affects the one
        // view.
        this.layoutControlView = bottomControls;
        this.overlayContainer = histogramPanel;
        this.labelView = statusText;
        this.locationView = titleText;
        this.warningText = focusText;
        this.warningLabel = resetButton;
        // The count fields are spread across three views: countLayout is isoText, countIcon is
        // previewImage and countText is zoomText, so countLayout is a text view, not a layout.
        this.countLayout = isoText;
        this.countIcon = previewImage;
        this.countText = zoomText;
        // warningIcon is the Space spacer, a view that draws nothing.
        this.warningIcon = spacer;
        // altitudeView, addressView and datetimeView are the menu, flash and back buttons, so a
        // click listener set on one name replaces the listener seen through the other.
        this.altitudeView = menuButton;
        this.addressView = flashButton;
        this.datetimeView = backButton;
        this.timerIcon = recordButton;
        this.overlayView = shutterButton;
        // secondaryView and lockButton are the left and right LinearLayout panels.
        this.secondaryView = leftPanel;
        this.lockButton = rightPanel;
        this.coordinatesView = torchButton;
        // zoomView is applyButton, a Button; zoomText is a separate text view, also aliased as
        // countText.
        this.zoomView = applyButton;
        this.indicatorView = subtitleText;
        this.infoView = exposureText;
        this.messageView = whiteBalanceText;
        this.captionView = timerText;
        // serviceMessageView is the CardView infoCard. Every alias is final, so each keeps
        // pointing at its view for the binding's lifetime.
        this.serviceMessageView = infoCard;
    }

    /**
     * Each abstract setter is left to the implementation, which decides the dirty bits, the
     * observed-field slot and the views that each input drives.
     */
    public abstract void setIndicatorVisible(LiveData<Boolean> indicatorVisible);

    public abstract void setRecorderStatus(LiveData recorderStatus);

    public abstract void setFlashOn(LiveData<Boolean> flashOn);

    public abstract void setInfoText(LiveData<String> infoText);

    public abstract void setItemCount(LiveData<Integer> itemCount);

    public abstract void setTimerActive(LiveData<Boolean> timerActive);

    public abstract void setLocation(LiveData<android.location.Location> location);

    public abstract void setLocationStatus(LiveData locationStatus);

    public abstract void setZoomLevel(float zoomLevel);

    public abstract void setPrefs(AppPreferences appPreferences);

    public abstract void setIsRecording(LiveData<Boolean> isRecording);

    public abstract void setMessageText(LiveData<String> messageText);

    /**
     * setOverlayShown also backs setPaused, and setZoomLevel backs setPreviewAlpha, so changing
     * either abstract setter's behaviour changes those wrappers too.
     */
    public abstract void setOverlayShown(boolean overlayShown);

    public abstract void setToggleFlag(ObservableBoolean toggleFlag);

    public abstract void setLabelText(ObservableField<String> labelText);

    public abstract void setCaptionText(LiveData<String> captionText);

    public abstract void setSecondaryVisible(boolean secondaryVisible);

    /** The name the recording screen uses for setOverlayShown. */
    public final void setPaused(boolean paused) {
        // Passes the flag through unchanged; any dirty marking and rebinding comes from the
        // implementation of setOverlayShown.
        setOverlayShown(paused);
    }

    /** The name the recording screen uses for setZoomLevel. */
    public final void setPreviewAlpha(float alpha) {
        // The alpha value is stored as zoomLevel without scaling, so anything that reads zoomLevel
        // sees the alpha.
        setZoomLevel(alpha);
    }
}
