/*
 * Short name for the font request callback of FontsContractCompat.
 */
package fontcallback

typealias FontCallback = androidx.core.provider.FontsContractCompat.FontRequestCallback
