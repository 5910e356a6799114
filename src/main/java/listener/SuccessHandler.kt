package listener

/** Told the result of a successful task. */
typealias SuccessHandler = (Any?) -> Unit
