/*
 * Supplies either an AccountsRepository or a Retrofit-created alerts or raports API, chosen by
 * index. The dependency field holds a different kind of object for each index, so the constructor
 * used and the index must agree.
 */
package app.di3

import accountdata.SessionManager
import apimodule.AlertsApiModule
import apimodule.RaportsApiModule
import com.fenvinia.sensor.framework.network.source.alerts.AlertsApi
import com.fenvinia.sensor.framework.network.source.raport.RaportsApi
import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository
import javax.inject.Provider as InstanceProvider
import networkmodule.ApiModule
import preferencesdata.DeviceStore
import retrofit2.Retrofit

// Index 0 builds the accounts repository, the others create an API through the given module.
class RetrofitServiceProvider : InstanceProvider<Any> {
    @JvmField
    val index: Int

    /**
     * Index 0 expects a provider of DeviceStore here, index 1 an AlertsApiModule, and any other
     * value a RaportsApiModule.
     */
    @JvmField
    val dependency: Any?

    @JvmField
    val provider: InstanceProvider<*>

    constructor(dependency: Any?, provider: InstanceProvider<*>, index: Int) {
        this.index = index
        this.dependency = dependency
        this.provider = provider
    }

    /**
     * Always sets index 0. The module argument is ignored, and dataSourceProvider must yield a
     * DeviceStore.
     */
    constructor(module: ApiModule?, provider: InstanceProvider<*>, dataSourceProvider: InstanceProvider<*>) {
        index = 0
        this.provider = provider
        this.dependency = dataSourceProvider
    }

    override fun get(): Any {
        return when (index) {
            0 -> {
                // Each call makes two lookups: provider gives the SessionManager, and the stored
                // dependency provider gives the DeviceStore.
                val sessionManager = provider.get() as SessionManager
                val deviceStore = (dependency as InstanceProvider<*>).get() as DeviceStore
                AccountsRepository(sessionManager, deviceStore)
            }
            1 -> {
                val retrofit = provider.get() as Retrofit
                (dependency as AlertsApiModule).javaClass
                retrofit.create(AlertsApi::class.java)
            }
            else -> {
                val retrofit = provider.get() as Retrofit
                (dependency as RaportsApiModule).javaClass
                retrofit.create(RaportsApi::class.java)
            }
        }
    }
}
