package androidx.compose.ui.platform

import android.view.MotionEvent

/**
 * A compose host view's hover-exit state: [m1] is the pending exit event and [s1] says an exit is
 * waiting; [K] sends the exit event, [v] measures and lays the content out.
 */
class p_2(
    private val sendHoverExit: (MotionEvent) -> Unit,
    private val measureAndLayout: (Boolean) -> Unit,
) {
    @JvmField
    var s1 = false

    @JvmField
    var m1: MotionEvent? = null

    /**
     * Sends the event given, not m1; m1 and s1 are left for the caller to clear.
     */
    fun K(event: MotionEvent) = sendHoverExit(event)

    fun v(sendPointerUpdate: Boolean) = measureAndLayout(sendPointerUpdate)
}
