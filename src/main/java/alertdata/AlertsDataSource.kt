/*
 * Binds the alerts API to the shared API data source with its network handler and authenticator.
 */
package alertdata

import auth.Authenticator
import com.fenvinia.sensor.framework.network.source.alerts.AlertsApi
import datasource.ApiDataSource
import network.NetworkHandler

class AlertsDataSource(api: AlertsApi, networkHandler: NetworkHandler, authenticator: Authenticator) :
    ApiDataSource<AlertsApi>(api, networkHandler, authenticator)
