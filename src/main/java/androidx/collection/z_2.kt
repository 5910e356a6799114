package androidx.collection

/** A growable list of longs: [a] holds the values, [b] counts those in use. */
class z_2(initialCapacity: Int) {
    @JvmField
    var a: LongArray = LongArray(initialCapacity)

    /**
     * Values in a past index b are spare capacity, not entries.
     */
    @JvmField
    var b: Int = 0
}
