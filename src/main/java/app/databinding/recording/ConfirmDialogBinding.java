/*
 * Abstract base for a confirm dialog's views plus two inputs, a confirmed flag and a LiveData
 * dialog state. It reserves one observed-field slot, which the implementation uses for the dialog
 * state, and leaves both setters to the implementation so each can mark its own dirty bit.
 */
package app.databinding.recording;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;

import app.databinding.BindingAdapters;

public abstract class ConfirmDialogBinding extends BindingAdapters {
    public boolean confirmed;
    public LiveData<Boolean> dialogState;
    public final Button okButton;
    public final Button cancelButton;
    public final ImageView iconView;
    public final ProgressBar progressBar;
    public final Button retryButton;

    public ConfirmDialogBinding(
            Object bindingComponent,
            View root,
            Button okButton,
            Button cancelButton,
            ImageView iconView,
            ProgressBar progressBar,
            Button retryButton) {
        super(bindingComponent, root, 1);
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.iconView = iconView;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
    }

    public abstract void setConfirmed(boolean confirmed);

    public abstract void setDialogState(LiveData<Boolean> dialogState);
}
