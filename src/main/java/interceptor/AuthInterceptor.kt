package interceptor

/** The interceptor that adds the trainer token, under the name the accounts API provider uses. */
typealias AuthInterceptor = app.network.AuthenticationInterceptor
