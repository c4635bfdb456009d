/*
 * Accelerometer listener that calls listener when the summed axis readings change fast enough.
 * Events from other sensor types are ignored. Accelerometer events that come no more than 100 ms
 * after the last processed one are dropped without touching any state. Each processed event
 * updates the stored time and axis values, whether or not it fires.
 */
package app.camera.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.recording.DelegateSupplier;

import kotlin.jvm.functions.Function0;

import com.quadelix.droiddashcam.app.App;

public final class MotionDetector implements SensorEventListener {
    public final SensorManager sensorManager;
    public final Function0 listener;
    /**
     * Compared against the scaled rate computed in onSensorChanged; it starts at 6500 and can be
     * changed.
     */
    public float threshold;
    public float lastX;
    public float lastY;
    public float lastZ;
    /**
     * Starts at 0, so the first event sees the whole wall-clock value as elapsed time, gets a
     * near-zero rate and never fires.
     */
    public long lastUpdateTime;


    public MotionDetector(App context, DelegateSupplier listener) {
        this.listener = listener;
        this.threshold = 6500f;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.lastX = -1.0f;
        this.lastY = -1.0f;
        this.lastZ = -1.0f;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();
            long timeDiff = currentTime - this.lastUpdateTime;
            if (timeDiff > 100) {
                this.lastUpdateTime = currentTime;
                float[] values = sensorEvent.values;
                // Rate is the absolute change of x+y+z divided by elapsed ms, times 10000.
                // Opposite changes on different axes cancel out. Example: a sum change of 70 over
                // 101 ms gives about 6931 and fires; a change of 60 gives about 5941 and does not.
                float speed = Math.abs((values[0] + values[1] + values[2] - this.lastX - this.lastY - this.lastZ) / timeDiff) * 10000;
                if (speed > threshold) {
                    listener.invoke();
                }
                // These are stored even after firing, so the next comparison is against this
                // sample.
                this.lastX = values[0];
                this.lastY = values[1];
                this.lastZ = values[2];
            }
        }
    }
}
