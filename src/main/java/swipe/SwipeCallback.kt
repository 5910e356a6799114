package swipe

// Swipe-to-remove for list rows.
typealias SwipeCallback = common.SwipeCallback
