package com.fenvinia.sensor.ui.screen.devices;

/**
 * 裝置片段持有者
 */
public final class DevicesFragmentHolder {
    public final DevicesFragment fragment;

    /**
     * Holds a fixed reference to the fragment; it is never reassigned.
     */
    public DevicesFragmentHolder(DevicesFragment fragment) {
        this.fragment = fragment;
    }
}
