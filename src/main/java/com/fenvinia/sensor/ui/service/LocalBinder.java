package com.fenvinia.sensor.ui.service;

import android.os.Binder;

/**
 * Local binder for communication with MeasurementService.
 */
public final class LocalBinder extends Binder {

    public final MeasurementService service;

    /**
     * Holds a direct reference to the service so a client bound in the same process can call it
     * without IPC.
     */
    public LocalBinder(final MeasurementService service) {
        this.service = service;
    }
}
