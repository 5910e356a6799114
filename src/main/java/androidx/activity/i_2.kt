package androidx.activity

/** The activity's fully-drawn executor state: [A] is the runnable waiting for the next frame. */
class i_2 {
    /**
     * Starts null and holds one runnable at most; setting a new one replaces the old.
     */
    @JvmField
    var A: Runnable? = null
}
