package app.navigation

/** Steps through indexed items; -1 means there is no such index. */
interface IndexNavigator {
    /**
     * Callers must check for -1 before using any result as an index.
     */
    fun next(index: Int): Int
    fun previous(index: Int): Int
    fun nextSelectable(index: Int): Int
    fun previousSelectable(index: Int): Int
}
