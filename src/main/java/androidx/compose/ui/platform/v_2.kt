package androidx.compose.ui.platform

/**
 * A compose view's accessibility delegate: [d] is the view, [n] checks for semantics changes and
 * [L] says a check is scheduled.
 */
class v_2(@JvmField val d: p_2, private val checkForSemanticsChanges: Runnable) {
    /**
     * L starts false; n neither sets nor clears it.
     */
    @JvmField
    var L = false

    fun n() = checkForSemanticsChanges.run()
}
