/*
 * Builds, per index, one of several objects from a single wrapped provider whose result type
 * changes with the index. Index 0 turns an Authenticator into a Retrofit-based AccountsApi with
 * its own Gson converter and authenticated OkHttp client. Indexes 1 through 7 wrap a DeviceStore,
 * a data source or a Context in a repository or a PermissionChecker. Anything else, including the
 * 8 fixed by the one-argument constructor, gives a DateFormatter.
 */
package app.di3

import alertdata.AlertsDataSource
import android.content.Context
import retrofit2.Retrofit
import auth.Authenticator
import com.fenvinia.sensor.framework.network.source.accounts.AccountsApi
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.LongSerializationPolicy
import com.google.gson.internal.Excluder
import com.melralor.sensorsound.core.data.repository.alerts.AlertsRepository
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.data.repository.organizations.OrganizationApplicationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.OrganizationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.UserOrganizationsRepository
import converter.JsonConverterFactory
import devicedata.OrganizationDeviceDataSource
import format.DateFormatter
import okhttp3.OkHttpClient
import javax.inject.Provider as InstanceProvider
import interceptor.AuthInterceptor
import organizationdata.OrganizationApplicationsDataSource
import organizationdata.OrganizationsDataSource
import organizationdata.UserOrganizationsDataSource
import permission.PermissionChecker
import preferencesdata.DeviceStore
import preferencesrepository.PreferencesRepository
import sqltypes.SqlTypesSupport
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap

// The index picks which dependency this provider builds from the wrapped provider.
class ServiceProvider : InstanceProvider<Any> {
    @JvmField
    val index: Int

    @JvmField
    val provider: InstanceProvider<*>

    constructor(owner: Any?, provider: InstanceProvider<*>, index: Int) {
        this.index = index
        this.provider = provider
    }

    /**
     * Fixes index 8, which falls to the else branch, so provider must yield a Context.
     */
    constructor(provider: InstanceProvider<*>) {
        index = 8
        this.provider = provider
    }

    override fun get(): Any {
        return when (index) {
            0 -> {
                // The Authenticator serves twice: its deviceStore supplies the base URL, and it is
                // handed to the interceptor.
                val authenticator = provider.get() as Authenticator
                val excluder = Excluder.DEFAULT
                val longSerializationPolicy = LongSerializationPolicy.DEFAULT
                val fieldNamingPolicy = FieldNamingPolicy.IDENTITY
                val adapterMap = HashMap<Any?, Any?>()
                val adapterFactories = ArrayList<Any?>()
                val hierarchyAdapters = ArrayList<Any?>()
                val filters = ArrayDeque<Any?>()
                val size = adapterFactories.size
                val capacity = hierarchyAdapters.size + size + 3
                val combinedFactories = ArrayList<Any?>(capacity)
                combinedFactories.addAll(adapterFactories)
                Collections.reverse(combinedFactories)
                val reversedHierarchyAdapters = ArrayList<Any?>(hierarchyAdapters)
                Collections.reverse(reversedHierarchyAdapters)
                combinedFactories.addAll(reversedHierarchyAdapters)
                val sqlTypesAvailable = SqlTypesSupport.sqlTypesSupported
                // Gson keeps Java field names unchanged as JSON keys (IDENTITY) and writes longs
                // as numbers (DEFAULT).
                val gson = GsonBuilder().setFieldNamingPolicy(fieldNamingPolicy)
                    .setLongSerializationPolicy(longSerializationPolicy).create()

                // Retrofit with an HTTP client that carries the authentication interceptor
                val builder = Retrofit.Builder().baseUrl(authenticator.deviceStore.backendUrl)
                // Every get() for index 0 builds a new OkHttpClient and Retrofit, so repeated
                // calls do not share a connection pool.
                val clientBuilder = OkHttpClient.Builder()
                val interceptor = AuthInterceptor(authenticator, 1)
                // Added as an application interceptor, so AuthInterceptor sees each call once,
                // ahead of OkHttp's own retry and redirect handling.
                clientBuilder.interceptors().add(interceptor)
                builder.client(clientBuilder.build())
                // Responses are decoded through JsonConverterFactory with the Gson instance
                // configured above.
                val converterFactory = JsonConverterFactory(gson)
                builder.addConverterFactory(converterFactory)
                // Retrofit's baseUrl throws IllegalArgumentException if backendUrl does not parse
                // as an http or https URL, or if its path does not end in a slash.
                builder.build().create(AccountsApi::class.java)
            }
            1 -> PreferencesRepository(provider.get() as DeviceStore)
            2 -> OrganizationDeviceRepository(provider.get() as OrganizationDeviceDataSource)
            3 -> AlertsRepository(provider.get() as AlertsDataSource)
            // Index 4 and the else branch take a Context rather than a repository dependency.
            4 -> PermissionChecker(provider.get() as Context)
            5 -> OrganizationApplicationsRepository(provider.get() as OrganizationApplicationsDataSource)
            6 -> OrganizationsRepository(provider.get() as OrganizationsDataSource)
            7 -> UserOrganizationsRepository(provider.get() as UserOrganizationsDataSource)
            else -> DateFormatter(provider.get() as Context)
        }
    }
}
