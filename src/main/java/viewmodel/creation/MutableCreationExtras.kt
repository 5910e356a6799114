package viewmodel.creation

/**
 * [CreationExtras] that start as a copy of the given initial extras.
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    /**
     * Unchecked cast; a key mapped to a value of another type fails only where the result is used.
     */
    override fun <T : Any> get(key: Key<T>): T? = extras[key] as T?

    init {
        // Copies the entries, so later changes here do not touch the initial extras.
        extras.putAll(initialExtras.extras)
    }
}
