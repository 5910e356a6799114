package app.sensor.local

import com.fenvinia.sensor.framework.network.source.organizations.OrganizationApplicationsApi
import com.fenvinia.sensor.framework.network.source.organizations.OrganizationsApi
import com.fenvinia.sensor.framework.network.source.organizations.UserOrganizationsApi
import javax.inject.Provider
import retrofit2.Retrofit

/**
 * Creates an organization API on the Retrofit the provider yields: index 0 the applications API,
 * 1 the organizations API, any other the user organizations API. The module is not used.
 */
class SensorLocalProvider(
    module: Any?,
    @JvmField val retrofitProvider: Provider<*>,
    @JvmField val index: Int
) : Provider<Any> {

    override fun get(): Any {
        // Throws ClassCastException unless retrofitProvider yields a Retrofit.
        val retrofit = retrofitProvider.get() as Retrofit
        // Any index besides 0 and 1, negatives included, gives the user organizations API.
        return when (index) {
            0 -> retrofit.create(OrganizationApplicationsApi::class.java)
            1 -> retrofit.create(OrganizationsApi::class.java)
            else -> retrofit.create(UserOrganizationsApi::class.java)
        }
    }
}
