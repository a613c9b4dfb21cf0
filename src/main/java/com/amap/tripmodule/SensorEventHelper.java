package com.amap.tripmodule;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * Turns a marker with the phone's compass: while registered, the current marker is rotated to the
 * heading the device points at.
 */
public class SensorEventHelper implements SensorEventListener {

    /**
     * Headings closer than this (degrees) to the last one applied do not turn the marker.
     */
    private static final float MIN_TURN = 3f;

    private SensorManager sensorManager;
    private Sensor sensor;
    private Marker marker;
    private float angle;

    public SensorEventHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
    }

    public void registerSensorListener() {
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setCurrentMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        float heading = (float) Math.toDegrees(orientation[0]);
        if (heading < 0) {
            heading += 360;
        }
        if (Math.abs(heading - angle) < MIN_TURN) {
            return;
        }
        angle = heading;
        if (marker != null) {
            // The map turns markers counter-clockwise.
            marker.setRotateAngle(360 - angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
