/*
 * Reads its DialogData from the arguments stored under the key dialogData.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

class ConfirmDialog : BaseDialog() {
    override fun getDialogData(): DialogData {
        return requireArguments().get("dialogData") as DialogData
    }
}
