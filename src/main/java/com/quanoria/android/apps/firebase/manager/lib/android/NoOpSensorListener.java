/*
 * Sensor listener whose two callbacks have empty bodies. It can stand wherever a
 * SensorEventListener is required, and it ignores every accuracy change and every reading.
 */
package com.quanoria.android.apps.firebase.manager.lib.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class NoOpSensorListener implements SensorEventListener {
    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
    }
}
