package com.fenvinia.sensor.ui.service;

import java.util.ArrayList;
import java.util.List;

import zenbetix.AudioData;
import zenbetix.DoseEntry;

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

    void onBatchReady(List<DoseEntry> records);

    void onSamplesReady(ArrayList<Float> samples);

    void onStatusChanged(AudioData status);
}
