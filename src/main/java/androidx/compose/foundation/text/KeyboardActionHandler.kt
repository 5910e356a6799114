package androidx.compose.foundation.text

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardActionHandler(
    val softwareKeyboardController: SoftwareKeyboardController?
) {
    /**
     * The keyboard actions.
     */
    lateinit var keyboardActions: KeyboardActions

    /**
     * The focus manager.
     */
    lateinit var focusManager: FocusManager

    // Action codes 6 and 5 move the focus, 7 goes to the keyboard controller
    fun runImeAction(imeAction: Int) {
        // focusManager must be assigned before codes 6 or 5 arrive; other codes do nothing, and a
        // null controller makes 7 do nothing.
        when (imeAction) {
            6 ->
                this.focusManager.f(1)
            5 ->
                this.focusManager.f(2)
            7 ->
                softwareKeyboardController?.hide()
        }
    }

}
