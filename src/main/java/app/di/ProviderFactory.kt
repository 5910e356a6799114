/*
 * Gives an injection Provider whose get builds a new object on every call, picking what to build
 * by the integer kind. Each call asks source for one dependency, casts it to the type that kind
 * expects and passes it to one constructor: use cases, a DAO, a repository, an authenticator,
 * formatting helpers or a Retrofit client. Nothing is cached, so two get calls return two separate
 * objects and call source.get twice. If source gives the wrong type for the kind, get throws
 * ClassCastException.
 */
package app.di

import javax.inject.Provider

import usecase.AddUserOrganization
import usecase.ChangeOrganizationDeviceStatus
import usecase.DeleteOrganization
import usecase.DeleteUserApplication
import usecase.DeleteUserOrganization
import usecase.GetAllApiDevices
import usecase.GetApiDevice
import usecase.GetOrganization
import usecase.GetOrganizationApplicationsForOrganization
import usecase.GetOrganizationDevice
import usecase.GetOrganizationDevices
import usecase.GetOrganizationDevicesForUser
import usecase.GetOrganizations
import usecase.GetUserOrganization
import usecase.GetUserOrganizations
import usecase.GetUserOrganizationsForOrganization
import usecase.ModifyApiDevice
import usecase.SynchronizeDevice
import usecase.UpdateDevice
import usecase.UpdateOrganization
import usecase.UpdateOrganizationDevice
import usecase.UpdateUserOrganization
import repository.AlertDao

import android.content.Context
import android.content.SharedPreferences

import app.core.AppModule

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import com.melralor.sensorsound.core.data.repository.alerts.AlertsRepository
import com.melralor.sensorsound.core.data.repository.device.DeviceRepository
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.data.repository.organizations.OrganizationApplicationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.OrganizationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.UserOrganizationsRepository
import com.melralor.sensorsound.core.data.repository.raports.RaportsRepository
import raportdata.RaportsDataSource
import auth.Authenticator
import app.preferences2.DeviceStore
import formatting.DisplayFormatter
import messages.MessageBuilder
import app.context.ContextHolder
import app.network.AuthenticationInterceptor

/**
 * source must give the dependency type that kind expects; the pairing is checked only when get
 * runs.
 */
class ProviderFactory(
    val source: Provider<*>,
    val kind: Int,
) : Provider<Any?> {

    /**
     * Only source and kind are stored; the AppModule argument is not kept.
     */
    constructor(pointer: AppModule?, source: Provider<*>, kind: Int) : this(
        source,
        kind
    )

    /**
     * Example: kind 2 casts the value from source to DeviceRepository and returns a new
     * GetAllApiDevices around it.
     */
    override fun get(): Any? = when (kind) {
        0 -> {
            // Kind 0 needs an AlertsRepository and returns the holder wrapping it.
            val alertsRepository = source.get() as AlertsRepository
            AlertsRepositoryHolder(
                alertsRepository = alertsRepository
            )
        }
        1 -> {
            // Kinds 1, 4, 5, 6, 7, 10 and 11 all expect an OrganizationDeviceRepository from
            // source.
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            ChangeOrganizationDeviceStatus(
                organizationRepositoryDevice
            )
        }
        2 -> {
            // Kinds 2, 3, 8 and 9 all expect a DeviceRepository.
            val deviceApiRepository = source.get() as DeviceRepository
            GetAllApiDevices(
                deviceApiRepository
            )
        }
        3 -> {
            val deviceApiRepository = source.get() as DeviceRepository
            GetApiDevice(
                deviceApiRepository
            )
        }
        4 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            AlertDao(
                organizationRepositoryDevice
            )
        }
        5 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            GetOrganizationDevice(
                organizationRepositoryDevice
            )
        }
        6 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            GetOrganizationDevicesForUser(
                organizationRepositoryDevice
            )
        }
        7 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            GetOrganizationDevices(
                organizationRepositoryDevice
            )
        }
        8 -> {
            val deviceApiRepository = source.get() as DeviceRepository
            ModifyApiDevice(
                deviceApiRepository
            )
        }
        9 -> {
            val deviceApiRepository = source.get() as DeviceRepository
            SynchronizeDevice(
                deviceApiRepository
            )
        }
        10 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            UpdateDevice(
                organizationRepositoryDevice
            )
        }
        11 -> {
            val organizationRepositoryDevice = source.get() as OrganizationDeviceRepository
            UpdateOrganizationDevice(
                organizationRepositoryDevice
            )
        }
        12 -> {
            // Kinds 12, 15, 19, 20, 21 and 23 all expect a UserOrganizationsRepository.
            val userOrganizationsRepository = source.get() as UserOrganizationsRepository
            AddUserOrganization(
                userOrganizationsRepository
            )
        }
        13 -> {
            // Kinds 13 and 16 expect an OrganizationApplicationsRepository.
            val organizationApplicationsRepository = source.get() as OrganizationApplicationsRepository
            DeleteUserApplication(
                organizationApplicationsRepository
            )
        }
        14 -> {
            // Kinds 14, 17, 18 and 22 expect an OrganizationsRepository.
            val organizationRepository = source.get() as OrganizationsRepository
            DeleteOrganization(
                organizationRepository
            )
        }
        15 -> {
            val userOrganizationsRepository = source.get() as UserOrganizationsRepository
            DeleteUserOrganization(
                userOrganizationsRepository
            )
        }
        16 -> {
            val organizationApplicationsRepository = source.get() as OrganizationApplicationsRepository
            GetOrganizationApplicationsForOrganization(
                organizationApplicationsRepository
            )
        }
        17 -> {
            val organizationsRepository = source.get() as OrganizationsRepository
            GetOrganization(
                organizationsRepository
            )
        }
        18 -> {
            val organizationRepository = source.get() as OrganizationsRepository
            GetOrganizations(
                organizationRepository
            )
        }
        19 -> {
            val userOrganizationsRepository = source.get() as UserOrganizationsRepository
            GetUserOrganization(
                userOrganizationsRepository
            )
        }
        20 -> {
            val userOrganizationsRepository = source.get() as UserOrganizationsRepository
            GetUserOrganizationsForOrganization(
                userOrganizationsRepository
            )
        }
        21 -> {
            val userOrganizationsRepository = source.get() as UserOrganizationsRepository
            GetUserOrganizations(
                userOrganizationsRepository
            )
        }
        22 -> {
            val organizationRepository = source.get() as OrganizationsRepository
            UpdateOrganization(
                organizationRepository
            )
        }
        23 -> {
            val lastOrganizationApplicationId = source.get() as UserOrganizationsRepository
            UpdateUserOrganization(
                lastOrganizationApplicationId
            )
        }
        24 -> {
            // Kind 24 is the only kind that builds a repository from a data source rather than
            // from another repository.
            val raportsDataSource = source.get() as RaportsDataSource
            RaportsRepository(
                raportsDataSource
            )
        }
        25 -> {
            val sharedPreferences = source.get() as SharedPreferences
            // A new DeviceStore is made on each call, so Authenticators from separate get calls do
            // not share one store object.
            val deviceStore = DeviceStore(sharedPreferences)
            Authenticator(
                deviceStore
            )
        }
        26 -> {
            // Kinds 26 to 28 each wrap the Context given by source in a new helper.
            val context = source.get() as Context
            DisplayFormatter(context)
        }
        27 -> {
            val context = source.get() as Context
            MessageBuilder(context)
        }
        28 -> {
            val context = source.get() as Context
            ContextHolder(context)
        }
        else -> {
            // Every kind outside 0 to 28 ends here, negative values included, and source must then
            // give an Authenticator.
            val authenticationInfo = source.get() as Authenticator
            // The base URL is read once, while building, so later changes to backendUrl do not
            // reach this Retrofit instance; Retrofit rejects a URL it cannot parse, or one with a
            // path that does not end in "/".
            val cleartext = Retrofit.Builder().baseUrl(authenticationInfo.deviceStore.backendUrl)
            val clientBuilder = OkHttpClient.Builder()
            // The interceptor goes into the client builder's list before the client is built from it.
            clientBuilder.interceptors().add(
                AuthenticationInterceptor(authenticationInfo, 0)
            )
            // Each call builds its own OkHttpClient, so Retrofit instances from different get
            // calls do not share a connection pool.
            cleartext.client(clientBuilder.build())
            val converter = Gson()
            // Request and response bodies are converted to and from JSON with a default Gson.
            val id = GsonConverterFactory.create(converter)
            cleartext.addConverterFactory(id)
            // build succeeds only because baseUrl was set above; a Retrofit builder without a base
            // URL throws.
            cleartext.build()
        }
    }
}
