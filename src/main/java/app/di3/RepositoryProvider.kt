/*
 * Wires one data source per index. get() pulls an API, a NetworkHandler and an Authenticator from
 * three wrapped providers and passes them, in that order, to the constructor that the index
 * selects. Index 0 gives a SessionManager over AccountsApi, and 1 through 6 give the device,
 * organization device, alerts, raports, organization applications and organizations data sources.
 * Any other value gives a UserOrganizationsDataSource. Every get() constructs a new object.
 */
package app.di3

import accountdata.SessionManager
import alertdata.AlertsDataSource
import auth.Authenticator
import com.fenvinia.sensor.framework.network.source.accounts.AccountsApi
import com.fenvinia.sensor.framework.network.source.alerts.AlertsApi
import com.fenvinia.sensor.framework.network.source.device.DeviceApi
import com.fenvinia.sensor.framework.network.source.device.OrganizationDeviceApi
import com.fenvinia.sensor.framework.network.source.organizations.OrganizationApplicationsApi
import com.fenvinia.sensor.framework.network.source.organizations.OrganizationsApi
import com.fenvinia.sensor.framework.network.source.organizations.UserOrganizationsApi
import com.fenvinia.sensor.framework.network.source.raport.RaportsApi
import devicedata.DeviceDataSource
import devicedata.OrganizationDeviceDataSource
import javax.inject.Provider as InstanceProvider
import network.NetworkHandler
import organizationdata.OrganizationApplicationsDataSource
import organizationdata.OrganizationsDataSource
import organizationdata.UserOrganizationsDataSource
import raportdata.RaportsDataSource

// Builds the API data source selected by the index from an API, a network handler and an authenticator.
class RepositoryProvider(
    owner: Any?,
    @JvmField val apiProvider: InstanceProvider<*>,
    @JvmField val networkHandlerProvider: InstanceProvider<*>,
    @JvmField val authenticatorProvider: InstanceProvider<*>,
    @JvmField val index: Int
) : InstanceProvider<Any> {
    /**
     * The type each branch casts apiProvider's result to must match what that provider yields for
     * this index. A mismatch fails with ClassCastException when get() runs, not when the provider
     * is constructed. Every branch queries the three providers in the same order: API, network
     * handler, authenticator.
     */
    override fun get(): Any {
        return when (index) {
            // Index 0 is the accounts case. Its result is a SessionManager rather than a class
            // named like a data source, though it takes the same three arguments.
            0 -> {
                val api = apiProvider.get() as AccountsApi
                val networkHandler = networkHandlerProvider.get() as NetworkHandler
                val authenticator = authenticatorProvider.get() as Authenticator
                SessionManager(api, networkHandler, authenticator)
            }
            // Indexes 1 and 2 differ only in API type, DeviceApi versus OrganizationDeviceApi, the
            // two interfaces DeviceApiProvider creates.
            1 -> {
                val api = apiProvider.get() as DeviceApi
                val networkHandler = networkHandlerProvider.get() as NetworkHandler
                val authenticator = authenticatorProvider.get() as Authenticator
                DeviceDataSource(api, networkHandler, authenticator)
            }
            2 -> {
                val api = apiProvider.get() as OrganizationDeviceApi
                val networkHandler = networkHandlerProvider.get() as NetworkHandler
                val authenticator = authenticatorProvider.get() as Authenticator
                OrganizationDeviceDataSource(api, networkHandler, authenticator)
            }
            3 -> {
                val api = apiProvider.get() as AlertsApi
                val networkHandler = networkHandlerProvider.get() as NetworkHandler
                val authenticator = authenticatorProvider.get() as Authenticator
                AlertsDataSource(api, networkHandler, authenticator)
            }
            4 -> {
                val api = apiProvider.get() as RaportsApi
                val networkHandler = networkHandlerProvider.get() as NetworkHandler
                val authenticator = authenticatorProvider.get() as Authenticator
                RaportsDataSource(api, networkHandler, authenticator)
            }
            5 -> {
                val api = apiProvider.get() as OrganizationApplicationsApi
                val networkHandler = networkHandlerProvider.get() as NetworkHandler
                val authenticator = authenticatorProvider.get() as Authenticator
                OrganizationApplicationsDataSource(api, networkHandler, authenticator)
            }
            6 -> {
                val api = apiProvider.get() as OrganizationsApi
                val networkHandler = networkHandlerProvider.get() as NetworkHandler
                val authenticator = authenticatorProvider.get() as Authenticator
                OrganizationsDataSource(api, networkHandler, authenticator)
            }
            else -> {
                val api = apiProvider.get() as UserOrganizationsApi
                val networkHandler = networkHandlerProvider.get() as NetworkHandler
                val authenticator = authenticatorProvider.get() as Authenticator
                UserOrganizationsDataSource(api, networkHandler, authenticator)
            }
        }
    }

}
