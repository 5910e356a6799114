/*
 * Retrofit interface for links between users and organizations. It lists them all, or by
 * organization, or by organization and user together, and it fetches, adds, deletes and updates
 * single records.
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

import organizationmodel.UserOrganization;

import java.util.List;

public interface UserOrganizationsApi {
    @GET("userOrganization/")
    Call<List<UserOrganization>> getAll();

    @GET("userOrganization/")
    Call<List<UserOrganization>> getAllForOrganization(@Query("organization") long organizationId);

    /**
     * Both filters are primitive longs, so every request carries both the organization and the
     * user query parameters. The reply is still a list.
     */
    @GET("userOrganization/")
    Call<List<UserOrganization>> getCurrentForUser(
        @Query("organization") long organizationId,
        @Query("user") long userId
    );

    /**
     * The argument, named organizationId, fills the path segment after userOrganization/. The same
     * holds for delete and update below.
     */
    @GET("userOrganization/{organizationId}/")
    Call<UserOrganization> get(@Path("organizationId") long organizationId);

    @POST("userOrganization/")
    Call<UserOrganization> add(@Body UserOrganization userOrganization);

    @DELETE("userOrganization/{organizationId}/")
    Call<Void> delete(@Path("organizationId") long organizationId);

    /**
     * Sends the whole UserOrganization body with PUT to the record chosen by the path value.
     */
    @PUT("userOrganization/{organizationId}/")
    Call<UserOrganization> update(
        @Path("organizationId") long organizationId,
        @Body UserOrganization userOrganization
    );

}
