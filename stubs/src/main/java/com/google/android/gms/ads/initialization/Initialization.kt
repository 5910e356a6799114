// Stand-in for the Mobile Ads API's initialization status (play-services-ads-api, not served).
package com.google.android.gms.ads.initialization

class AdapterStatus(val initializationState: State, val latency: Int, val description: String) {
    enum class State { NOT_READY, READY }

    override fun toString(): String = "$initializationState"
}

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
