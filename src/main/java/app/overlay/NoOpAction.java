package app.overlay;

import core.Unit;

import functions.DismissCallback;

import runtime.FactoryBase;

/**
 * A DismissCallback that does nothing and returns Unit. Use INSTANCE rather than creating new
 * ones.
 */
public final class NoOpAction extends FactoryBase implements DismissCallback {
    public static final NoOpAction INSTANCE = new NoOpAction(0);

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    public NoOpAction(int i) {
        super(i);
    }
}
