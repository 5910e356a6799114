package com.fenvinia.sensor.ui.service;

import java.util.ArrayList;
import java.util.List;

import sensor.SensorStatus;

/**
 * Listener interface for receiving measurement updates from the service.
 */
public interface MeasurementListener {
    /**
     * Callbacks delivered by the service; records and samples are raw collection types, so
     * receivers must cast elements themselves.
     */
    void onPressureChanged(float pressure);

    void onLightChanged(float lux);

    void onBatchReady(List records);

    void onSamplesReady(ArrayList samples);

    void onStatusChanged(SensorStatus status);
}
