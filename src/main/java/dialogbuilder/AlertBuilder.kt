package dialogbuilder

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Builds a themed alert dialog from a title, a message and one positive button. */
class AlertBuilder(context: Context, theme: Int) {

    /** The title and message the dialog shows. */
    class Params {
        var title: CharSequence? = null
        var message: CharSequence? = null
    }

    /**
     * Fill params before calling show; they are read only when show builds the dialog.
     */
    val params = Params()
    private val builder = AlertDialog.Builder(context, theme)

    fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener): AlertBuilder {
        builder.setPositiveButton(text, listener)
        return this
    }

    /**
     * Title and message are applied here, after any button set earlier.
     */
    fun show(): AlertDialog = builder.setTitle(params.title).setMessage(params.message).show()
}
