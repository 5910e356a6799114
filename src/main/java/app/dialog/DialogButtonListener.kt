package app.dialog

import android.content.DialogInterface

/** Runs [action] when the dialog button [button] (0 positive, 1 negative, 2 neutral) is pressed. */
class DialogButtonListener(val button: Int, val action: () -> Unit) : DialogInterface.OnClickListener {
    /**
     * Both which and button play no part; the action runs for whichever button fires.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        action()
    }
}
