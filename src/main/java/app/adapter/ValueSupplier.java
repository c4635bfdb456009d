/*
 * Supplies a value on demand; FlagCache calls it to load flag values.
 */
package app.adapter;

public interface ValueSupplier {
    Object get();
}
