package viewmodel.creation

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/**
 * A builder for [InitializerViewModelFactory], using lambdas instead of reflection.
 *
 * Initializers are registered with [addInitializer]; [someProvider] stores providers keyed by
 * their class in the same map.
 */
@Suppress("MemberVisibilityCanBePrivate")
class InitializerViewModelFactoryBuilder(initialCapacity: Int) {
    /**
     * Holds both Initializer entries keyed by KClass and providers keyed by Class, so the two
     * kinds never collide on the same key.
     */
    @JvmField
    val initializers: LinkedHashMap<Any, Any> = when (initialCapacity) {
        // Presized for eleven entries.
        1 -> LinkedHashMap((11 / 0.75f + 1.0f).toInt())
        else -> LinkedHashMap()
    }

    /**
     * Throws IllegalArgumentException on a duplicate class, so each class has at most one
     * initializer.
     */
    fun addInitializer(clazz: KClass<*>, initializer: (CreationExtras) -> ViewModel) {
        require(!initializers.containsKey(clazz)) {
            "A `initializer` with the same `clazz` has already been added: " +
                    "${clazz.qualifiedName}."
        }
        initializers[clazz] = Initializer(clazz, initializer)
    }

    /**
     * Builds an [InitializerViewModelFactory] instance with the initializers that are a part of
     * this builder.
     */
    fun build(): InitializerViewModelFactory {
        // Only the Initializer entries; values stored through someProvider are left to the map's
        // readers.
        return InitializerViewModelFactory(
            *initializers.values.filterIsInstance<Initializer>().toTypedArray()
        )
    }

    /**
     * Unlike addInitializer, replaces any existing entry for the same class.
     */
    fun someProvider(someClass: Class<*>, someProvider: Any?) {
        if (someProvider == null) {
            throw NullPointerException("provider")
        }
        initializers[someClass] = someProvider
    }
}
