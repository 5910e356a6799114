package accountdata

import auth.Authenticator
import com.fenvinia.sensor.framework.network.source.accounts.AccountsApi
import datasource.ApiDataSource
import network.NetworkHandler

/** The accounts API (registration, group membership) with its checks. */
class SessionManager(api: AccountsApi, networkHandler: NetworkHandler, authenticator: Authenticator) :
    ApiDataSource<AccountsApi>(api, networkHandler, authenticator)
