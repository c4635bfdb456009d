/*
 * Immutable value for one GPS reading (speed, coordinates, address, optional altitude and a
 * no-signal flag) that compares and hashes by all six fields.
 */
package app.render;

import kotlin.jvm.internal.Intrinsics;

public final class GpsData {
    public final float speed;
    public final double latitude;
    public final double longitude;
    public final String address;
    /**
     * May be null; equals and hashCode both treat null as a value.
     */
    public final Double altitude;
    public final Boolean noGpsSignal;

    public GpsData(float speed, double latitude, double longitude, String address, Double altitude, Boolean noGpsSignal) {
        this.speed = speed;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.altitude = altitude;
        this.noGpsSignal = noGpsSignal;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GpsData)) {
            return false;
        }
        GpsData other = (GpsData) obj;
        // Float.compare and Double.compare make NaN equal to NaN and 0.0 differ from -0.0; the
        // nullable fields compare null-safely.
        return Float.compare(this.speed, other.speed) == 0 && Double.compare(this.latitude, other.latitude) == 0 && Double.compare(this.longitude, other.longitude) == 0 && Intrinsics.areEqual(this.address, other.address) && Intrinsics.areEqual(this.altitude, other.altitude) && Intrinsics.areEqual(this.noGpsSignal, other.noGpsSignal);
    }

    public final int hashCode() {
        // Fields are combined in declaration order with a multiplier of 31; each double's 64 bits
        // fold into an int by XOR of the high and low halves, and a null field adds 0.
        int floatToIntBits = Float.floatToIntBits(this.speed) * 31;
        long doubleToLongBits = Double.doubleToLongBits(this.latitude);
        long doubleToLongBits2 = Double.doubleToLongBits(this.longitude);
        int result = (((floatToIntBits + (int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31
                + (int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32))) * 31 + (this.address == null ? 0 : this.address.hashCode())) * 31;
        result = (result + (this.altitude == null ? 0 : this.altitude.hashCode())) * 31;
        return result + (this.noGpsSignal != null ? this.noGpsSignal.hashCode() : 0);
    }

    public final String toString() {
        // The text starts with VideoDataGpsData, not the class name.
        return "VideoDataGpsData(speed=" + this.speed + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", address=" + this.address + ", altitude=" + this.altitude + ", noGpsSignal=" + this.noGpsSignal + ")";
    }
}
