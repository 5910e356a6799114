package alert

import android.content.Context
import dialogs.AlertLevelDialog

/** Lets the user pick an alert level; title heads the dialog, current is preselected. */
fun showAlertLevelDialog(context: Context, title: String, current: Int, onSelected: (Int) -> Unit) =
    AlertLevelDialog.show(context, title, current, onSelected)
