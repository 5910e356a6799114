package androidx.compose.foundation.text

import androidx.compose.foundation.text.KeyboardActions as u_2
import androidx.compose.ui.focus.FocusManager as h_2
import androidx.compose.ui.focus.FocusManager as k_2
import androidx.compose.ui.platform.SoftwareKeyboardController as K0_2
import androidx.compose.ui.platform.SoftwareKeyboardController as g0_2

class KeyboardActionHandler(
    val softwareKeyboardController: K0_2?
) {
    /**
     * The keyboard actions.
     */
    lateinit var keyboardActions: u_2

    /**
     * The focus manager.
     */
    lateinit var focusManager: h_2

    // Action codes 6 and 5 move the focus, 7 goes to the keyboard controller
    fun runImeAction(imeAction: Int) {
        // focusManager must be assigned before codes 6 or 5 arrive; other codes do nothing, and a
        // null controller makes 7 do nothing.
        when (imeAction) {
            6 ->
                (this.focusManager as k_2).f(1)
            5 ->
                (this.focusManager as k_2).f(2)
            7 ->
                (softwareKeyboardController as g0_2?)?.a()
        }
    }

}
