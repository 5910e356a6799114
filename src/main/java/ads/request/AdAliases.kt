package ads.request

// The ad request wrappers under the names the banner code uses.
typealias AdRequest = app.ads.AdRequestWrapper
/**
 * Both request kinds are the ads library's own types, only renamed.
 */
typealias AdMobRequest = app.ads.AdMobRequest
typealias AdManagerRequest = app.ads.AdManagerRequest
