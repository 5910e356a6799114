package app.res.billing

/**
 * Told by the billing controller after every change of the purchases it knows.
 */
interface PurchaseStateListener {
    /**
     * No arguments: the listener must read the current state itself.
     */
    fun onPurchaseStateChanged()
}
