package requests

import app.ads.AdRequestWrapper

// The ad request wrappers under the names the rewarded loader uses.
typealias AdLoadRequest = AdRequestWrapper
typealias StandardAdLoadRequest = app.ads.AdMobRequest
typealias ManagerAdLoadRequest = app.ads.AdManagerRequest

/**
 * Exposes the wrapped request under the adRequest name the loader reads.
 */
val AdRequestWrapper.adRequest get() = request
