/*
 * Base for bindings over a layout with a list, progress bar, check box, button and text view,
 * holding the three values that a subclass shows on them. Assigning checked, label or
 * buttonVisible directly sets no dirty bit. The abstract setters are where the shown subclass
 * marks each value dirty and requests a rebind, so changes should go through them to reach the
 * views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public final RecyclerView recyclerView;
    public final AppCompatCheckBox checkBox;
    public final Button button;
    public final TextView textView;
    public final ProgressBar progressBar;
    public boolean checked;
    public String label;
    public boolean buttonVisible;

    public SettingsBinding(Object _bindingComponent, View _root, RecyclerView recyclerView, ProgressBar progressBar, AppCompatCheckBox checkBox, Button button, TextView textView) {
        super(_bindingComponent, _root, DEFAULT_FLAG);
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.checkBox = checkBox;
        this.button = button;
        this.textView = textView;
    }

    public abstract void setChecked(boolean checked);

    public abstract void setLabel(String label);

    public abstract void setButtonVisible(boolean buttonVisible);
}
