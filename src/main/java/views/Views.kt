package views

import android.view.View
import android.view.ViewGroup
import extensions.inflate as inflateRow

/** Inflates a row layout into this parent without attaching it. */
infix fun ViewGroup.inflate(layoutId: Int): View = inflateRow(layoutId)

/** Inflates a row layout into parent without attaching it. */
fun inflateView(parent: ViewGroup, layoutId: Int): View = parent.inflateRow(layoutId)
