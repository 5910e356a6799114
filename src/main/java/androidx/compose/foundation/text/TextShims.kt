package androidx.compose.foundation.text

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

/** Moves the focus the way the IME action asks: 1 is FocusDirection.Next, 2 is FocusDirection.Previous. */
internal fun FocusManager.f(direction: Int): Boolean =
    moveFocus(if (direction == 1) FocusDirection.Next else FocusDirection.Previous)
