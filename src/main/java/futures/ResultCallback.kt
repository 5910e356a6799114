package futures

/** Told when a future succeeds or fails. */
interface ResultCallback<T> {
    /**
     * onSuccess receives the value, and onFailure receives the cause.
     */
    fun onSuccess(o: T)
    fun onFailure(t: Throwable)
}
