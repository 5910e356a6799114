/*
 * Retrofit interface for an organization's applications: list them all or by organization, add one
 * from an ApplicationRequest, and delete one by ID.
 */
package com.fenvinia.sensor.framework.network.source.organizations;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import organizationmodel.Application;
import organizationmodel.ApplicationRequest;

import java.util.List;

public interface OrganizationApplicationsApi {
    @GET("application/")
    Call<List<Application>> getAll();

    @GET("application/")
    Call<List<Application>> getAllForOrganization(@Query("organization") long organizationId);

    @POST("application/")
    Call<Application> add(@Body ApplicationRequest request);

    /**
     * The trailing slash after {applicationId} is part of the URL the server receives.
     */
    @DELETE("application/{applicationId}/")
    Call<Void> delete(@Path("applicationId") long applicationId);

}
