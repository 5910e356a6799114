package app.auth

/** The Authenticator, under the package some callers import it from. */
typealias Authenticator = auth.Authenticator
