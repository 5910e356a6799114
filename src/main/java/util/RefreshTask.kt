package util

/** Runs a refresh of a list when posted. */
class RefreshTask(private val refresh: () -> Unit) : Runnable {
    /**
     * Runs on whatever thread the task is posted to.
     */
    override fun run() = refresh()
}
