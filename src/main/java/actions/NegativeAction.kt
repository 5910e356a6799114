package actions

/** The action of a dialog's negative button: nothing is done, the dialog closes by itself. */
class NegativeAction(val kind: Int) : () -> Unit {
    /**
     * Does nothing for every kind; the dialog's own dismissal closes it.
     */
    override fun invoke() = Unit
}
