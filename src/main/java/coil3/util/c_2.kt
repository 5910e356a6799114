@file:OptIn(coil3.annotation.InternalCoilApi::class)

package coil3.util

// Coil's service-loaded fetcher and decoder factories under their R8 names.
typealias c_2 = FetcherServiceLoaderTarget<*>
typealias b_2 = DecoderServiceLoaderTarget
