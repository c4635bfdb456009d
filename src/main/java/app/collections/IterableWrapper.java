/*
 * Adapts either a CollectionLike or a java.util.List to Iterable, with an integer kind fixed at
 * construction choosing how source is cast.
 */
package app.collections;

import java.util.Iterator;
import java.util.List;

public final class IterableWrapper implements Iterable {

    public final int kind;

    public final Object source;

    public IterableWrapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        // Kind 0 treats source as CollectionLike and every other value treats it as a List, so a
        // mismatched pair throws ClassCastException on iteration.
        switch (kind) {
            case 0: return ((CollectionLike) source).iterator();
            default: return ((List) source).iterator();
        }
    }

}
