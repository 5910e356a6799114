package admodel

import app.ads.AdRequestWrapper

/**
 * The builder is the wrapper itself; build only reads its request.
 */
typealias AdRequestBuilder = AdRequestWrapper

/** The built request: the wrapper holds it already. */
fun AdRequestWrapper.build() = request
