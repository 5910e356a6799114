package builder

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import dialog.DialogParams

/** Builds a themed alert dialog from its params and a positive and a negative button. */
class DialogBuilder(context: Context, theme: Int) {
    val params = DialogParams()
    private val builder = AlertDialog.Builder(context, theme)

    fun setPositive(text: CharSequence, listener: DialogInterface.OnClickListener) {
        builder.setPositiveButton(text, listener)
    }

    fun setNegative(text: CharSequence, listener: DialogInterface.OnClickListener) {
        builder.setNegativeButton(text, listener)
    }

    fun show(): AlertDialog =
        builder.setTitle(params.title).setMessage(params.message).setCancelable(params.cancelable).show()
}
