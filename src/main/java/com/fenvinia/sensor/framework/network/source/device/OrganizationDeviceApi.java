/*
 * Retrofit interface for devices registered to organizations. It covers listing and filtering
 * them, paged status history, registration, signals, modification and deletion. Every method
 * returns an unexecuted Call, and the long IDs fill path segments or query filters.
 */
package com.fenvinia.sensor.framework.network.source.device;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.device.model.DeviceSignalInput;
import app.device.model.DeviceSignalInputSimple;
import app.device.model.DeviceStatusHistoryResults;
import app.device.model.OrganizationDevice;

import java.util.List;

public interface OrganizationDeviceApi {
    /**
     * getAll and the three methods after it all GET organizationDevice/. They differ only in the
     * single query filter they add: user_organization, organization or current_device.
     */
    @GET("organizationDevice/")
    Call<List<OrganizationDevice>> getAll();

    @GET("organizationDevice/")
    Call<List<OrganizationDevice>> getAllForUser(@Query("user_organization") long userOrganizationId);

    @GET("organizationDevice/")
    Call<List<OrganizationDevice>> getAllForOrganization(@Query("organization") long organizationId);

    @GET("organizationDevice/")
    Call<List<OrganizationDevice>> get(@Query("current_device") boolean currentDevice);

    /**
     * organizationId and page are primitives, so they are always sent. deviceId,
     * userOrganizationId and pageSize are boxed, and Retrofit leaves out any of them that is null,
     * which widens the history query. With encoded = true, the time bounds are sent unchanged, so
     * the caller must pass strings that are already URL-encoded.
     */
    @GET("deviceStatusHistory/")
    Call<DeviceStatusHistoryResults> getHistory(
        @Query("organization") long organizationId,
        @Query("organization_device") Long deviceId,
        @Query("user_organization") Long userOrganizationId,
        @Query(value = "time_before", encoded = true) String timeTo,
        @Query(value = "time_after", encoded = true) String timeFrom,
        @Query("page") int page,
        @Query("page_size") Integer pageSize
    );

    @POST("organizationDevice/")
    Call<OrganizationDevice> register(@Body OrganizationDevice request);

    /**
     * changeStatus and updateDevice POST to the same signal URL. They differ only in the body they
     * serialize: DeviceSignalInput here, DeviceSignalInputSimple below.
     */
    @POST("organizationDevice/{organizationDeviceId}/signal/")
    Call<Void> changeStatus(
        @Path("organizationDeviceId") long organizationDeviceId,
        @Body DeviceSignalInput request
    );

    @POST("organizationDevice/{organizationDeviceId}/signal/")
    Call<Void> updateDevice(
        @Path("organizationDeviceId") long organizationDeviceId,
        @Body DeviceSignalInputSimple request
    );

    @DELETE("organizationDevice/{organizationDeviceId}/")
    Call<Void> delete(@Path("organizationDeviceId") long organizationDeviceId);

    /**
     * The PUT target comes from the path ID, not from any ID inside the OrganizationDevice body.
     */
    @PUT("organizationDevice/{organizationDeviceId}/")
    Call<OrganizationDevice> modify(
        @Path("organizationDeviceId") long organizationDeviceId,
        @Body OrganizationDevice organizationDevice
    );

}
