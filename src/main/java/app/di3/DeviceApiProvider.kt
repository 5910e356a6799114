/*
 * Supplies a device API on demand: get() takes a Retrofit instance from the wrapped provider and
 * asks it for the interface that the index selects.
 */
package app.di3

import com.fenvinia.sensor.framework.network.source.device.DeviceApi
import com.fenvinia.sensor.framework.network.source.device.OrganizationDeviceApi
import javax.inject.Provider as InstanceProvider
import networkmodule.ApiModule
import retrofit2.Retrofit

// Index 0 creates the device API, any other index the organization device API.
class DeviceApiProvider(
    @JvmField val module: ApiModule,
    @JvmField val retrofitProvider: InstanceProvider<*>,
    @JvmField val index: Int
) : InstanceProvider<Any> {
    /**
     * Nothing is cached here: each call asks the provider again and calls create anew. The
     * provider must yield a Retrofit, or the cast throws ClassCastException.
     */
    override fun get(): Any {
        return when (index) {
            0 -> {
                val retrofit = retrofitProvider.get() as Retrofit
                module.javaClass
                retrofit.create(DeviceApi::class.java)
            }
            else -> {
                val retrofit = retrofitProvider.get() as Retrofit
                module.javaClass
                retrofit.create(OrganizationDeviceApi::class.java)
            }
        }
    }
}
