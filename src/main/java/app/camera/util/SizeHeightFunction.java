/*
 * Wraps Size.getHeight as one shared single-argument function reference.
 */
package app.camera.util;

import android.util.Size;

import functions.ActionHandler;
import runtime.Checks;
import runtime.FunctionRef;

public final class SizeHeightFunction extends FunctionRef implements ActionHandler {
    /**
     * The arguments describe the wrapped method: owner class, name, JVM signature returning int,
     * and arity 1.
     */
    public static final SizeHeightFunction HEIGHT = new SizeHeightFunction(1, Size.class, "getHeight", "getHeight()I", 0);

    public SizeHeightFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override     public final Object invoke(Object value) {
        Size p0 = (Size) value;
        Checks.requireParam("p0", p0);
        // Returns the height boxed as an Integer.
        return p0.getHeight();
    }
}
