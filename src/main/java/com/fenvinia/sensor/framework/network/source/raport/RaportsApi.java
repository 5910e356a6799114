/*
 * Retrofit interface that pages through reports and posts new ones. The reply to a post is a
 * Report.
 */
package com.fenvinia.sensor.framework.network.source.raport;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import reportmodel.Report;
import reportmodel.ReportPage;

public interface RaportsApi {
    /**
     * The filters are end_before and start_after, sent as given because of encoded = true. A null
     * organizationDevice or pageSize is left out of the query, and page is always sent.
     */
    @GET("report/")
    Call<ReportPage> get(
        @Query(value = "organization_device") Long organizationDevice,
        @Query(value = "end_before", encoded = true) String endTo,
        @Query(value = "start_after", encoded = true) String startFrom,
        @Query(value = "page") int page,
        @Query(value = "page_size") Integer pageSize
    );

    @POST("report/")
    Call<Report> add(@Body Report request);

}
