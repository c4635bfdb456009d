/*
 * Binds a layout with a list, progress bar, check box, button and text view, showing the three
 * inherited values label, checked and buttonVisible on them. Each setter stores its value, sets
 * one dirty bit, notifies its property id and requests a rebind; setVariable routes ids 30, 32 and
 * 43 to those setters. executeBindings then takes and clears the bits under the lock. It updates
 * only the views whose bit, or the full-rebind bit 8 from invalidateAll, is set.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quadelix.droiddashcam.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

public final class ProgressListBindingImpl
        extends SettingsBinding {
    public static final SparseIntArray sViewIds;
    public long dirtyFlags;

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.progressBar, 4);
        sViewIds.put(R.id.textView, 5);
        sViewIds.put(R.id.checkBox, 6);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }


    public ProgressListBindingImpl(Object _bindingComponent, View _root, RecyclerView recyclerView, ProgressBar progressBar, AppCompatCheckBox checkBox, Button button, TextView textView) {
        super(_bindingComponent, _root, recyclerView, progressBar, checkBox, button, textView);
    }

    /** The binding of an inflated donation dialog layout (its views found by id). */
    public ProgressListBindingImpl(View root) {
        this(null, root, root.findViewById(R.id.recyclerView), root.findViewById(R.id.progressBar),
                root.findViewById(R.id.checkBox), root.findViewById(R.id.button), root.findViewById(R.id.textView));
        // setRootTag followed by invalidateAll sets bit 8, so the first executeBindings fills
        // every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The casts are unchecked: a variable of the wrong type throws ClassCastException and a
        // null Boolean throws on unboxing. An unknown id returns false and changes nothing.
        if (variableId == 30) {
            setLabel((String) variable);
        } else if (variableId == 32) {
            setChecked((Boolean) variable);
        } else if (variableId == 43) {
            setButtonVisible((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long fields;
        synchronized (this) {
            fields = dirtyFlags;
            dirtyFlags = 0L;
        }
        boolean buttonVisible = this.buttonVisible;
        String label = this.label;
        boolean checked = this.checked;

        // Bits 1, 2 and 4 mark buttonVisible, label and checked as changed; bit 8 asks for a full rebind.
        long bindings1 = fields & 9L;
        int textVisibility = View.GONE;
        int buttonVisibility;
        // Mask 9 is buttonVisible's bit plus the full-rebind bit; when neither is set, the
        // visibility computed here is not applied, because the button update below uses the same
        // mask.
        if (bindings1 != 0L) {
            if (bindings1 != 0L) {
                fields |= buttonVisible ? 512L : 256L;
            }
            buttonVisibility = buttonVisible ? View.VISIBLE : View.GONE;
        } else {
            buttonVisibility = View.VISIBLE;
        }

        long bindings2 = fields & 10L;
        boolean labelMissing;
        // Example: with bit 2 set and label null, textVisibility stays GONE, and the step below
        // turns the label into an empty string, so the text view is cleared and hidden.
        if (bindings2 != 0L) {
            labelMissing = label == null;
            boolean labelPresent = label != null;

            if (bindings2 != 0L) {
                fields |= labelMissing ? 2048L : 1024L;
            }

            if ((fields & 10L) != 0L) {
                fields |= labelPresent ? 128L : 64L;
            }
            if (labelPresent) {
                textVisibility = View.VISIBLE;
            }
        } else {
            textVisibility = View.VISIBLE;
            labelMissing = false;
        }

        long bindings3 = fields & 12L;
        String checkBoxText;
        // Mask 12 is checked's bit plus the full-rebind bit. The check box caption is one of two
        // formatted resource strings, chosen by checked, and each is filled with two other
        // resource strings.
        if (bindings3 != 0L) {
            if (bindings3 != 0L) {
                fields |= checked ? 32L : 16L;
            }
            checkBoxText = checked
                    ? checkBox.getResources().getString(2131952011,
                            checkBox.getResources().getString(2131951755),
                            checkBox.getResources().getString(2131951733))
                    : checkBox.getResources().getString(2131952010,
                            checkBox.getResources().getString(2131951755),
                            checkBox.getResources().getString(2131951741));
        } else {
            checkBoxText = null;
        }

        long bindings4 = fields & 10L;
        if (bindings4 != 0L) {
            if (labelMissing) {
                label = "";
            }
        } else {
            // When neither the label bit nor bit 8 is set, label is nulled but not applied,
            // because the text view update below uses the same mask of 10.
            label = null;
        }

        if ((fields & 12L) != 0L) {
            TextViewBindingAdapter.setText(checkBox, checkBoxText);
        }

        // Example: after setButtonVisible(false) only bit 1 is set, so 1 & 9 is nonzero and the
        // button becomes GONE while the check box and text view are left untouched.
        if ((fields & 9L) != 0L) {
            button.setVisibility(buttonVisibility);
        }
        if (bindings4 != 0L) {
            TextViewBindingAdapter.setText(textView, label);
            textView.setVisibility(textVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != DEFAULT_FLAG;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone is enough, because every mask used in executeBindings (9, 10 and 12)
            // includes it.
            dirtyFlags = 8L;
        }
        requestRebind();

    }

    @Override
    public final void setLabel(String label) {
        this.label = label;
        synchronized (this) {
            // OR-ing keeps bits that other setters set but that have not been bound yet, so
            // changes from all three setters can land in one rebind.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public final void setButtonVisible(boolean buttonVisible) {
        this.buttonVisible = buttonVisible;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
}
