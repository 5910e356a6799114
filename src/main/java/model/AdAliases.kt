package model

// The ads library's request and outcome types under the names the interstitial code uses.
typealias AdResult = app.ads.AdResult
/**
 * FailedToShow and NotShown are separate outcomes, each under its own name.
 */
typealias AdFailure = app.ads.FailedToShow
typealias AdBlocked = app.ads.NotShown
typealias AdRequest = app.ads.AdRequestWrapper
typealias AdMobRequest = app.ads.AdMobRequest
typealias AdManagerRequest = app.ads.AdManagerRequest
