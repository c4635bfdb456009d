package app.settings2;

import android.content.DialogInterface;

import androidx.preference.TwoStatePreference;

/**
 * Positive button of a confirmation dialog guarding a switch (the high frame rate warning): the
 * switch is turned on only once the user confirms.
 */
public final class SwitchDialogListener implements DialogInterface.OnClickListener {
    public final TwoStatePreference switchPreference;
    public final int kind;

    public SwitchDialogListener(TwoStatePreference switchPreference, int kind) {
        this.switchPreference = switchPreference;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switchPreference.setChecked(true);
    }
}
