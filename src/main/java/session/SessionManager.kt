/*
 * Makes the account data session manager importable from this package.
 */
package session

typealias SessionManager = accountdata.SessionManager
