/*
 * Binds the device API and the organization device API to the shared ApiDataSource base, each
 * passing its API with the network handler and authenticator.
 */
package devicedata

import auth.Authenticator
import com.fenvinia.sensor.framework.network.source.device.DeviceApi
import com.fenvinia.sensor.framework.network.source.device.OrganizationDeviceApi
import datasource.ApiDataSource
import network.NetworkHandler

class DeviceDataSource(api: DeviceApi, networkHandler: NetworkHandler, authenticator: Authenticator) :
    ApiDataSource<DeviceApi>(api, networkHandler, authenticator)

/**
 * Same wiring, with OrganizationDeviceApi as the API type.
 */
class OrganizationDeviceDataSource(api: OrganizationDeviceApi, networkHandler: NetworkHandler, authenticator: Authenticator) :
    ApiDataSource<OrganizationDeviceApi>(api, networkHandler, authenticator)
