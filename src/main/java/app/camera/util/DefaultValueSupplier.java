/*
 * Supplies ActionResult.VALUE through one shared zero-argument callback.
 */
package app.camera.util;

import core.ActionResult;
import functions.DismissCallback;
import runtime.FactoryBase;

public final class DefaultValueSupplier extends FactoryBase implements DismissCallback {

    public static final DefaultValueSupplier INSTANCE = new DefaultValueSupplier(0);

    public DefaultValueSupplier(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        // Every call returns the same constant and has no other effect.
        return ActionResult.VALUE;
    }


}
