/*
 * Holds the four corner definitions of a shape, plus a shared zero-size corner constant.
 */
package ui.button;

import Threads.ConstantCorner;
import Threads.Corner;

public final class ShapeCorners {

    public final Corner topLeft, topRight, bottomLeft, bottomRight;
    public static final ConstantCorner ZERO_CORNER_SIZE = new ConstantCorner(0f);

    /**
     * The parameter order is top-left, bottom-right, top-right, bottom-left, which differs from
     * the field order, so callers must pass corners in this order.
     */
    public ShapeCorners(Corner topLeft, Corner bottomRight, Corner topRight, Corner bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
