package datasource

import auth.Authenticator
import network.NetworkHandler

/**
 * An API with the checks the repositories make before calling it: identity, purchase, network and
 * token.
 */
open class ApiDataSource<A>(
    val api: A,
    val networkHandler: NetworkHandler,
    val authenticator: Authenticator,
) {
    /**
     * Each check asks its collaborator again on every call; nothing is cached here.
     */
    fun isLoggedIn(): Boolean = authenticator.isLoggedIn()

    fun isPremium(): Boolean = authenticator.isPremium()

    fun isOnline(): Boolean = networkHandler.isConnected()

    fun isAuthenticated(): Boolean = authenticator.isAuthenticated()

    /** The same checks under the names the report repository calls. */
    fun hasConnection(): Boolean = isOnline()

    /**
     * Gives the same answer as isAuthenticated, so the two names always agree.
     */
    fun isAuthorized(): Boolean = isAuthenticated()
}
