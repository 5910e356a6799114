/*
 * Implements a fixed-capacity stack of reusable objects: release pushes onto items at index size,
 * and acquire pops from the top. Slots at or above size are kept null.
 */
package app.util2

class ObjectPool {
    var size: Int = 0
    val items: Array<Any?>

    /**
     * The capacity is fixed here; later releases beyond it are dropped.
     */
    constructor(maxSize: Int) {
        if (maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")
        this.items = arrayOfNulls(maxSize)
    }

    constructor() {
        items = arrayOfNulls(256)
    }

    fun acquire(): Any? {
        var temp = size
        if (temp > 0) {
            temp--
            val result = items[temp]
            // Clearing the slot drops the pool's reference to the object that was handed out.
            items[temp] = null
            size--
            return result
        }
        return null
    }

    fun release(instance: Any) {
        var temp = size
        // When the pool is full, the instance is not stored, and nothing signals this.
        if (temp < items.size) {
            items[temp] = instance
            size = temp + 1
        }
    }

    // Throws when the very same instance is already pooled.
    fun releaseChecked(instance: Any): Boolean {
        var idx=0
        val temp = size
        var exist=false
        // Only the filled slots below size are checked, and the match is by identity (===), not
        // equals.
        items.forEach {
            if(idx==temp){
                return@forEach
            }
            if(it===instance){
                exist=true
                return@forEach
            }
            idx++
        }
        if(exist){
            throw IllegalStateException("Already in the pool!")
        }

        // Returns false without storing the instance when the pool is full.
        if (size < items.size) {
            items[size++] = instance
            return true
        }

        return false
    }
}
