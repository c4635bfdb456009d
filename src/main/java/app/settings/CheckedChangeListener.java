package app.settings;

import app.binding.SettingsBinding;

import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Holds the dialog, binding and adapter so the refresh can reuse them.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final DonationDialog owner;

    public final SettingsBinding binding;

    public final ProductAdapter adapter;

    public CheckedChangeListener(DonationDialog owner, SettingsBinding binding, ProductAdapter adapter) {

        this.owner = owner;
        this.binding = binding;
        this.adapter = adapter;
    }

    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked    The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Every toggle launches a fresh continuation in the owner's lifecycle scope, so the UI
        // refresh stops with the owner and rapid toggles may queue several refreshes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner),
            EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new ApplyBindingContinuation(owner, binding, adapter, null));
    }
}
