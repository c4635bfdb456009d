/*
 * Abstract holder for a two-button choice layout. It keeps the left and right buttons and the
 * title and message text views, and passes zero observed-field slots to its base, so nothing here
 * is watched for changes.
 */
package app.databinding.recording;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.databinding.BindingAdapters;

public abstract class ChoiceBinding extends BindingAdapters {
    public static final int NO_VALUE = 0;
    public final Button leftButton;
    public final Button rightButton;
    public final TextView titleText;
    public final TextView messageText;

    public ChoiceBinding(Object bindingComponent, View root, Button leftButton, Button rightButton, TextView titleText, TextView messageText) {
        super(bindingComponent, root, 0);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleText = titleText;
        this.messageText = messageText;
    }
}
