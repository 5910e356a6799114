package h4

// The ad request wrappers under the names AdvertHelper uses.
typealias AppAdRequest = app.ads.AdRequestWrapper
/**
 * One request wrapper per ad network, each under its own name.
 */
typealias AdmobRequest = app.ads.AdMobRequest
typealias AdManagerRequest = app.ads.AdManagerRequest
