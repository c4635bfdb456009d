/*
 * Coroutine body that a checked-state change launches in the donation dialog's lifecycle scope;
 * when run, it hands the captured binding and adapter to the dialog's updateUi. create copies the
 * three captured values into a new instance tied to the given completion, and invoke runs that
 * copy's body at once.
 */
package app.settings;

import app.binding.SettingsBinding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ApplyBindingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DonationDialog owner;

    public final SettingsBinding binding;

    public final ProductAdapter adapter;

    public ApplyBindingContinuation(DonationDialog owner, SettingsBinding binding,
        ProductAdapter adapter, Continuation completion) {

        super(2, completion);

        this.owner = owner;
        this.binding = binding;
        this.adapter = adapter;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {

        return new ApplyBindingContinuation(owner, binding, adapter, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {

        ApplyBindingContinuation cont =
            (ApplyBindingContinuation) create(p1, (Continuation) p2);
        Unit u = Unit.INSTANCE;

        cont.invokeSuspend(u);

        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {

        // A failed result is rethrown here, before any UI work is done.
        ResultKt.throwOnFailure(result);

        owner.updateUi(binding, adapter);

        return Unit.INSTANCE;
    }
}
