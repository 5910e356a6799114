package androidx.lifecycle

/**
 * The process-wide lifecycle: [A] counts resumed activities, [c] started ones; [B] and [C] say
 * the pause and the stop were already sent; [L] is the registry they are sent to.
 */
class N_2 : LifecycleOwner {
    @JvmField
    var A = 0

    @JvmField
    var c = 0

    /**
     * Both flags start true because, with no activity started yet, the pause and the stop count as
     * already sent.
     */
    @JvmField
    var B = true

    @JvmField
    var C = true

    @JvmField
    val L = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = L
}
