package broadcast

// The in-process broadcast manager under the name the tutorial imports.
typealias LocalBroadcastManagerHolder = androidx.localbroadcastmanager.content.LocalBroadcastManager
