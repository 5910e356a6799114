package app.surface

/** Told when a surface is no longer in use and may be released. */
fun interface ReleaseCallback {
    /**
     * A fun interface, so a Kotlin lambda can stand in.
     */
    fun release()
}
