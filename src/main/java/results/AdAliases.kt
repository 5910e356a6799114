package results

// The ads library's outcome types under the names the rewarded extensions use.
typealias AdFailure = app.ads.FailedToShow
/**
 * AdFailure means showing failed; AdSkipped means the ad was not shown.
 */
typealias AdSkipped = app.ads.NotShown
