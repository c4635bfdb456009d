package app.adapter;

import android.location.Location;
import android.os.Bundle;
import android.text.TextPaint;

import app.render.GpsData;
import app.render.WatermarkRenderer;

/**
 * Small holder used in two roles, chosen by kind (like the other merged holders of the app):
 * kind 13 wraps the WatermarkRenderer and feeds it locations (the tracker's location callback);
 * any other kind only carries its target (the FrameRenderer's source: the camera controller).
 */
public final class MultiAdapter {

    public final Object target;
    public final int kind;

    public MultiAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Builds the overlay text of the video frames from location (null = no fix) and the location
     * extras the tracker keeps (address, altitude, no-signal flag). With useCached, the text is
     * not rebuilt within the second the time stamp was last formatted.
     */
    public final void updateLocation(Location location, boolean useCached) {
        WatermarkRenderer renderer = (WatermarkRenderer) this.target;
        GpsData gpsData = null;
        if (location != null) {
            Bundle extras = location.getExtras();
            gpsData = new GpsData(location.getSpeed(), location.getLatitude(), location.getLongitude(),
                    extras != null ? extras.getString("javaClass.ADDRESS") : null,
                    extras != null && extras.containsKey("javaClass.ALTITUDE") ? Double.valueOf(extras.getDouble("javaClass.ALTITUDE")) : null,
                    extras != null ? Boolean.valueOf(extras.getBoolean("javaClass.NO_GPS_SIGNAL")) : null);
        }
        renderer.renderText(gpsData, useCached, renderer.textBuilder, renderer.width, renderer.height,
                (TextPaint) renderer.fillPaint.getValue(), (TextPaint) renderer.strokePaint.getValue(), renderer.padding, null);
    }

}
