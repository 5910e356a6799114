package app.common

/** Button action of a dialog that only closes it (the dialog dismisses itself). */
class DefaultDialogAction(val kind: Int) : () -> Unit {
    /**
     * Calling this any number of times has no effect.
     */
    override fun invoke() {
    }
}
