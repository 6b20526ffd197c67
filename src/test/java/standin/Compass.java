/*
 * Gives tests a compass on Robolectric's SensorManager: add registers an orientation sensor, and
 * turnTo then sends readings to whatever listeners are registered. Call add before turnTo, because
 * turnTo looks up the default orientation sensor that add put in place.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Gives the test's device a compass (orientation sensor) and answers the sensor manager that takes its readings. Without
 * one, a compass screen starts a 1.5 s timer for its no-compass dialog, which would post into a later test's main looper.
 */
public final class Compass {

    /**
     * Only static helpers; it is never instantiated.
     */
    private Compass() {
    }

    /**
     * Returns the manager so the test can register listeners or pass it on.
     */
    public static SensorManager add() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        return sensors;
    }

    /** A reading of the added compass: the device turned to azimuth degrees. */
    public static void turnTo(float azimuth) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // values[0] carries the azimuth; the other two components are zero.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[]{azimuth, 0f, 0f}).build());
    }
}
