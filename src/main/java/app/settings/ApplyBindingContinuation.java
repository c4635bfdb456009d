package app.settings;

import databinding.SettingsBinding;

import callbacks.ObservableValue;

import common.AppUtils;

import Y5.d_2;
import a6.h_2;

import results.ActionResult;

public final class ApplyBindingContinuation extends h_2 implements ObservableValue {

    public final DonationDialog owner;

    public final SettingsBinding binding;

    public final ProductAdapter adapter;

    public ApplyBindingContinuation(DonationDialog owner, SettingsBinding binding,
        ProductAdapter adapter, d_2 completion) {

        super(2, completion);

        this.owner = owner;
        this.binding = binding;
        this.adapter = adapter;
    }

    /**
     * Creates a fresh copy bound to the new completion, so each launch runs with its own state.
     */
    @Override
    public final d_2 c(d_2 completion, Object value) {

        return new ApplyBindingContinuation(owner, binding, adapter, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {

        // Builds a bound copy and runs its body at once, returning the same unit result.
        ApplyBindingContinuation cont =
            (ApplyBindingContinuation) c((d_2) p2, p1);
        ActionResult u = ActionResult.INSTANCE;

        cont.l(u);

        return u;
    }

    @Override
    public final Object l(Object result) {

        // Rethrows if the resumed value carries a failure, so the UI update runs only on success.
        AppUtils.throwOnFailure(result);

        // The only work done, refreshing the dialog through the captured binding and adapter.
        owner.updateUi(binding, adapter);

        return ActionResult.INSTANCE;
    }
}
