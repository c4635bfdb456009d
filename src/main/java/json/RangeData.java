package json;

/**
 * JSON form of an int range (the fps range setting), {"lower":..,"upper":..}.
 */
public final class RangeData {
    public final int lower;
    public final int upper;

    public RangeData(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }
}
