/*
 * Formats a number as an aperture label via one shared single-argument handler.
 */
package app.camera.util;

import functions.ActionHandler;
import runtime.FactoryBase;

public final class ApertureFormatter extends FactoryBase implements ActionHandler {

    public static final ApertureFormatter FORMATTER = new ApertureFormatter(1);

    public ApertureFormatter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object value) {
        Number number = (Number) value;
        // Must be a Number; 2 gives "f/2.0".
        return "f/" + number.floatValue();
    }
}
