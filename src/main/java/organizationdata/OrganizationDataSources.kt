/*
 * Three data sources, one per organizations API. Each binds ApiDataSource to its API type and
 * passes on the same network handler and authenticator. All request behaviour comes from
 * ApiDataSource.
 */
package organizationdata

import auth.Authenticator
import com.fenvinia.sensor.framework.network.source.organizations.OrganizationApplicationsApi
import com.fenvinia.sensor.framework.network.source.organizations.OrganizationsApi
import com.fenvinia.sensor.framework.network.source.organizations.UserOrganizationsApi
import datasource.ApiDataSource
import network.NetworkHandler

class OrganizationApplicationsDataSource(api: OrganizationApplicationsApi, networkHandler: NetworkHandler, authenticator: Authenticator) :
    ApiDataSource<OrganizationApplicationsApi>(api, networkHandler, authenticator)

class OrganizationsDataSource(api: OrganizationsApi, networkHandler: NetworkHandler, authenticator: Authenticator) :
    ApiDataSource<OrganizationsApi>(api, networkHandler, authenticator)

class UserOrganizationsDataSource(api: UserOrganizationsApi, networkHandler: NetworkHandler, authenticator: Authenticator) :
    ApiDataSource<UserOrganizationsApi>(api, networkHandler, authenticator)
