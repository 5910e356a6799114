/*
 * Exposes app.ads.AdRequest2 under the name AdRequest in this package.
 */
package request

typealias AdRequest = app.ads.AdRequest2
