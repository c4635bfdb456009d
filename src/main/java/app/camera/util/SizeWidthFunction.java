/*
 * Wraps Size.getWidth as one shared single-argument function reference.
 */
package app.camera.util;

import android.util.Size;

import functions.ActionHandler;
import runtime.Checks;
import runtime.FunctionRef;

public final class SizeWidthFunction extends FunctionRef implements ActionHandler {
    /**
     * The arguments describe the wrapped method: owner class, name, JVM signature returning int,
     * and arity 1.
     */
    public static final SizeWidthFunction WIDTH = new SizeWidthFunction(1, Size.class, "getWidth", "getWidth()I", 0);

    public SizeWidthFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override     public final Object invoke(Object value) {
        Size p0 = (Size) value;
        Checks.requireParam("p0", p0);
        // Returns the width boxed as an Integer.
        return p0.getWidth();
    }
}
