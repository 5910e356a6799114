/*
 * Retrofit interface for organization records: list, fetch by ID, create, delete and update. The
 * long organizationId fills the {organizationId} path segment.
 */
package com.fenvinia.sensor.framework.network.source.organizations;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import organizationmodel.Organization;

import java.util.List;

public interface OrganizationsApi {
    @GET("organization/")
    Call<List<Organization>> getAll();

    @GET("organization/{organizationId}/")
    Call<Organization> get(@Path("organizationId") long organizationId);

    @POST("organization/")
    Call<Organization> add(@Body Organization organization);

    @DELETE("organization/{organizationId}/")
    Call<Void> delete(@Path("organizationId") long organizationId);

    /**
     * update_current_preferences is a primitive boolean, so the request always carries it as true
     * or false, together with the Organization body and the ID in the path.
     */
    @PUT("organization/{organizationId}/")
    Call<Organization> update(
        @Path("organizationId") long organizationId,
        @Body Organization organization,
        @Query("update_current_preferences") boolean updateCurrentPreferences
    );

}
