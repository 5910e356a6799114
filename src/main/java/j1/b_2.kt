package j1

/**
 * The call RewardedDispatcher's kind 19 makes, under its shrunk name; the library it stands for is
 * not known, so it hands the entry's value on unchanged.
 */
object b_2 {
    /**
     * Returns its argument as it is, null included.
     */
    @JvmStatic
    fun b(value: Any?): Any? = value
}
