package consumers

/** Takes values handed to it. */
fun interface ValueConsumer<T> {
    /**
     * A fun interface, so a Kotlin lambda can stand in for it.
     */
    fun accept(value: T)
}
