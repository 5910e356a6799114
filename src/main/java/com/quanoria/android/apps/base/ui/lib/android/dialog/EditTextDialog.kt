/*
 * Shows a single-field text entry dialog whose title, hint, input type and starting text come from
 * fragment arguments, and hands back the trimmed entry with the caller's additionalArgs.
 * getDialogData chooses the edit-text layout and the buttons. inflateView fills in the inflated
 * view. getResultArguments later reads the field back from the shown dialog.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.base.ui.lib.android.util.fragmentString as getFragmentString
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import resources.DialogLayouts
import resources.DialogStrings
import resources.DialogViewIds

internal class EditTextDialog : BaseDialog() {

    override fun getDialogData() = DialogData(
        title = requireArguments().mustGet<String>("title"),
        positiveButton = runCatching { requireArguments().get("positiveButtonText") }.getOrNull() as? String
            ?: getFragmentString(DialogStrings.ok),
        negativeButton = getFragmentString(DialogStrings.cancel),
        viewId = DialogLayouts.base_edit_text_dialog,
    )

    override fun inflateView(activity: FragmentActivity): View? = super.inflateView(activity)?.apply {
        val editText = findViewById<TextInputEditText>(DialogViewIds.editText)!!
        // A missing or non-String text argument gives null here, so the field starts without
        // caller text.
        val text = runCatching { requireArguments().get("text") }.getOrNull() as? String
        editText.setText(text, TextView.BufferType.NORMAL)

        val inputType = requireArguments().mustGet<Int>("inputType")
        editText.setInputType(inputType)
        val layout = findViewById<TextInputLayout>(DialogViewIds.editTextLayout)!!

        val hint = requireArguments().mustGet<String>("hint")
        layout.hint = hint
    }

    override fun getResultArguments(action: Action): Bundle {
        val editText = dialog?.findViewById<EditText>(DialogViewIds.editText)
        // Input such as "  ab " becomes "ab"; whitespace-only input or a field that cannot be
        // found gives null.
        val text = editText?.editableText?.toString()?.trim()?.takeIf { !it.isBlank() }

        return bundleOf(
            "text" to text,
            "additionalArgs" to requireArguments().mustGet<Any>("additionalArgs"),
        )
    }
}
