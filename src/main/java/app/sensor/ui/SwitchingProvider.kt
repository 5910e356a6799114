/*
 * Builds a new object on every get() call, with the choice fixed by the constructor used: the
 * four-provider form sets id 0 and yields a view model, while the form taking a module sets id 1
 * and yields a device repository. The module argument only selects the second form. The four
 * providers must supply their values in the order the matching branch casts them.
 */
package app.sensor.ui

import android.content.Context
import app.auth.Authenticator
import app.format.DateFormatter
import app.format.DisplayFormatter
import javax.inject.Provider
import app.local.LocalDeviceDataSource
import networkmodule.ApiModule as RepositoryModule
import app.prefs.DeviceStore
import app.remote.ApiDeviceDataSource
import com.melralor.sensorsound.core.data.repository.device.DeviceRepository

/**
 * Creates a [ZenbeTixViewModel] or a [DeviceRepository], depending on the constructor used.
 */
class SwitchingProvider private constructor(
    val providerId: Int,
    val provider1: Provider<*>,
    val provider2: Provider<*>,
    val provider3: Provider<*>,
    val provider4: Provider<*>
) : Provider<Any> {

    constructor(provider1: Provider<*>,
                provider2: Provider<*>,
                provider3: Provider<*>,
                provider4: Provider<*>) : this(0, provider1, provider2, provider3, provider4)

    constructor(module: RepositoryModule,
                provider1: Provider<*>,
                provider2: Provider<*>,
                provider3: Provider<*>,
                provider4: Provider<*>) : this(1, provider1, provider2, provider3, provider4)

    /**
     * Every call pulls from all four providers, even values a branch does not pass on, and returns
     * a fresh instance.
     */
    override fun get(): Any = when (providerId) {
        0 -> {
            // The order is fixed: a display formatter, a date formatter, the device store, then a
            // Context; any other type fails at its cast with ClassCastException.
            val display = provider1.get() as DisplayFormatter
            val textProvider = provider2.get() as DateFormatter
            val preferences = provider3.get() as DeviceStore
            val context = provider4.get() as Context
            ZenbeTixViewModel(display, textProvider, preferences, context)
        }
        else -> {
            // The order here is the API data source, the local data source, the device store, then
            // the authenticator.
            val deviceApiSrc = provider1.get() as ApiDeviceDataSource
            val deviceLocalSrc = provider2.get() as LocalDeviceDataSource
            val preferences = provider3.get() as DeviceStore
            val authenticator = provider4.get() as Authenticator
            DeviceRepository(deviceApiSrc)
        }
    }
}
