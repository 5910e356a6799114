package callback

/** A callback of one value. */
typealias Callback = (Any?) -> Unit

/** A callback of two values. */
typealias BiCallback = (Any?, Any?) -> Unit
