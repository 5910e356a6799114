/*
 * Gives access to AppCompat's shared ResourceManagerInternal instance through one object.
 */
package resources

import androidx.appcompat.widget.ResourceManagerInternal

/** AppCompat's drawable cache. */
object DrawableCache {
    fun getInstance(): ResourceManagerInternal = ResourceManagerInternal.get()
}
