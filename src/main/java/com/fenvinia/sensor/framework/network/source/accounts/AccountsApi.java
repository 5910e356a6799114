/*
 * Retrofit interface for device registration and group membership. Each method returns an
 * unexecuted Call, and its UUID fills the {uniqueId} path segment.
 */
package com.fenvinia.sensor.framework.network.source.accounts;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

import accountmodel.DeviceToken;

import java.util.UUID;

public interface AccountsApi {

    @POST("simpleGroup/token/{uniqueId}")
    Call<DeviceToken> registerDevice(
        @Path("uniqueId") UUID uniqueId
    );

    /**
     * Adding and removing use the same path and differ only in HTTP method, POST versus DELETE.
     */
    @POST("simpleGroup/device/{uniqueId}")
    Call<Void> addDeviceToGroup(@Path("uniqueId") UUID uniqueId);

    @DELETE("simpleGroup/device/{uniqueId}")
    Call<Void> removeDeviceFromGroup(@Path("uniqueId") UUID uniqueId);

}
