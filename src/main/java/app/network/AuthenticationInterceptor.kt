package app.network

import auth.Authenticator
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds "Authorization: Token <trainer token>" to every request once the install holds a token;
 * kind 0 is used on the data APIs, kind 1 on the accounts API, where registration goes out
 * without one.
 */
class AuthenticationInterceptor(
    val authenticator: Authenticator,
    val kind: Int,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = authenticator.token()
        // With no token yet, the request goes out unchanged.
        val request = if (token == null) chain.request()
        else chain.request().newBuilder().header("Authorization", "Token $token").build()
        return chain.proceed(request)
    }
}
