package sheet

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api

/**
 * Confirm action of the history date dialog: hands the picked date (null when none is picked) to
 * the callback, then closes the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
class SheetAction(
    val callback: (Long?) -> Unit,
    val mode: Int,
    val state: DatePickerState,
    val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The callback runs before onDismiss, so it gets the pick while the dialog is still shown.
        callback(state.selectedDateMillis)
        onDismiss()
    }
}
