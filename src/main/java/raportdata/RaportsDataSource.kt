/*
 * Binds the generic ApiDataSource to RaportsApi, passing the network handler and authenticator
 * straight through.
 */
package raportdata

import auth.Authenticator
import com.fenvinia.sensor.framework.network.source.raport.RaportsApi
import datasource.ApiDataSource
import network.NetworkHandler

class RaportsDataSource(api: RaportsApi, networkHandler: NetworkHandler, authenticator: Authenticator) :
    ApiDataSource<RaportsApi>(api, networkHandler, authenticator)
