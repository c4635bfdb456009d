/*
 * Abstract holder for a control-bar layout: a root ConstraintLayout, a nested LocationInfoBinding,
 * a set of image buttons and a preview image. It also holds the preferences and two state flags an
 * implementation binds from. It reserves one observed-field slot and leaves setSettings to the
 * implementation.
 */
package app.databinding.recording;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.recording.model.AppPreferences;

import app.databinding.BindingAdapters;

public abstract class ControlBarBinding extends BindingAdapters {
    public static final int DEFAULT_VALUE = 0;
    public final ConstraintLayout rootLayout;
    public final LocationInfoBinding scrollControls;
    public final ImageButton menuButton;
    public final ImageButton switchButton;
    public final ImageButton torchButton;
    public final ImageView previewImage;
    public final ImageButton shutterButton;
    public final ImageButton zoomInButton;
    public final ImageButton zoomOutButton;
    public final ImageButton galleryButton;
    /**
     * The settings button of the floating window, under the name the bind code uses.
     */
    public final ImageButton extraButton;
    public AppPreferences settings;
    public boolean isFocused;
    public boolean isRecording;

    public ControlBarBinding(Object bindingComponent, View root, ConstraintLayout rootLayout, LocationInfoBinding scrollControls, ImageButton menuButton, ImageButton switchButton, ImageButton torchButton, ImageView previewImage, ImageButton shutterButton, ImageButton zoomInButton, ImageButton zoomOutButton, ImageButton galleryButton) {
        // Passes one observed-field slot to the base, the only slot this binding asks for.
        super(bindingComponent, root, 1);
        this.rootLayout = rootLayout;
        this.scrollControls = scrollControls;
        this.menuButton = menuButton;
        this.switchButton = switchButton;
        this.torchButton = torchButton;
        this.previewImage = previewImage;
        this.shutterButton = shutterButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.galleryButton = galleryButton;
        // extraButton is not a separate view but the same object as menuButton, so a listener or
        // state set through either name applies to both.
        this.extraButton = menuButton;
    }

    public abstract void setSettings(AppPreferences appPreferences);
}
