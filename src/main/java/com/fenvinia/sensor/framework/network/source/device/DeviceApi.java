/*
 * Retrofit interface over the device/ endpoint, with two reads and a PUT that sends a DevicePath
 * body.
 */
package com.fenvinia.sensor.framework.network.source.device;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import app.device.model.Device;
import app.device.model.DevicePath;

import java.util.List;

public interface DeviceApi {
    @GET("device/")
    Call<List<Device>> getAll();

    /**
     * Calls the same endpoint as getAll, adding only the current_device flag, which is always sent
     * as true or false.
     */
    @GET("device/")
    Call<List<Device>> get(@Query("current_device") boolean currentDevice);

    @PUT("device/")
    Call<Device> modify(@Body DevicePath devicePath);

}
