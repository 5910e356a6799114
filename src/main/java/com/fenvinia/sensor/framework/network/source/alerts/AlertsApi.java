/*
 * Retrofit interface that pages through alerts and posts new ones. A paging request is built per
 * call and is sent only when the caller executes or enqueues it.
 */
package com.fenvinia.sensor.framework.network.source.alerts;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import alertmodel.AlertPage;
import alertmodel.AlertRequest;

public interface AlertsApi {
    /**
     * Retrofit leaves out a query parameter whose value is null, so a null organizationDevice or
     * pageSize drops that filter. page is a primitive int and is always sent. Because encoded =
     * true, the time strings are sent exactly as given, so they must already be URL-encoded.
     */
    @GET("alert/")
    Call<AlertPage> get(
        @Query(value = "organization_device") Long organizationDevice,
        @Query(value = "time_before", encoded = true) String timeTo,
        @Query(value = "time_after", encoded = true) String timeFrom,
        @Query(value = "page") int page,
        @Query(value = "page_size") Integer pageSize
    );

    @POST("alert/")
    Call<AlertRequest> add(@Body AlertRequest reportRequest);

}
