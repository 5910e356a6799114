package dialog

/** What an alert dialog shows: its title and message, and whether it can be dismissed without an answer. */
class DialogParams {
    var title: CharSequence? = null
    var message: CharSequence? = null
    /**
     * Dismissable by default; set it to false to require a button answer.
     */
    var cancelable: Boolean = true
}
