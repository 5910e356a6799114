/*
 * Gives the ad request wrapper a shorter name in this package.
 */
package adrequest

typealias AdRequest = app.ads.AdRequestWrapper
