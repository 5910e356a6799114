package viewmodel.creation

/**
 * Allows passing around extra information to [ViewModelProvider.Factory.create] to help in the
 * creation of a new ViewModel instance.
 */
abstract class CreationExtras internal constructor() {
    /**
     * Holds every extra by key; equals, hashCode and toString all read only this map, so two
     * instances with the same entries compare equal whatever their subclass.
     */
    internal val extras = mutableMapOf<Key<*>, Any?>()

    /**
     * Key for retrieving data from [CreationExtras]. Keys are used to define what [extras]
     * to retrieve data from.
     */
    interface Key<T>

    // Empty implementation, used when no initial extras are given.
    internal object Empty : CreationExtras() {
        // Has no entries, so every lookup misses.
        override fun <T : Any> get(key: Key<T>): T? = null
    }

    /**
     * Retrieves the value for the given [key] from extras. Keys are used to define what [extras]
     * to retrieve data from.
     */
    public abstract fun <T : Any> get(key: Key<T>): T?

    final override fun equals(other: Any?): Boolean =
        other is CreationExtras && extras == other.extras

    /**
     * Kept consistent with equals by hashing the same map.
     */
    final override fun hashCode(): Int = extras.hashCode()

    final override fun toString(): String = "CreationExtras(extras=$extras)"
}
