/*
 * Defines a basic dialog that takes its title and message from fragment arguments and shows one ok
 * button. It adds no result handling of its own.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import com.quanoria.android.apps.base.ui.lib.android.util.fragmentString as getFragmentString
import resources.DialogStrings

internal class SimpleDialog : BaseDialog() {
    override fun getDialogData() = DialogData(
        title = requireArguments().mustGet<String>("title"),
        message = requireArguments().mustGet<String>("message"),
        positiveButton = getFragmentString(DialogStrings.ok),
    )
}
