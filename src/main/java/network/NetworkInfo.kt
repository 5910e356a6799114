package network

// The network state under the name the devices screen uses.
typealias NetworkInfo = NetworkHandler
