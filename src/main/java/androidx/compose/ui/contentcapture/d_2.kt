package androidx.compose.ui.contentcapture

/** A compose view's content capture manager: [update] applies the response for one virtual view. */
class d_2(private val onUpdate: (Long, Any?) -> Unit) {
    /**
     * Passes the id and response straight through; nothing is checked here.
     */
    fun update(virtualViewId: Long, response: Any?) = onUpdate(virtualViewId, response)
}
