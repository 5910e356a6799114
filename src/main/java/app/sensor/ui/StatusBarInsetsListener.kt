/*
 * Paints the view with backgroundColor and sets its top padding to the status bar height, zeroing
 * the other sides, then returns the insets unconsumed so that other listeners still see them.
 */
package app.sensor.ui

import android.view.View
import android.view.WindowInsets

class StatusBarInsetsListener(
    val backgroundColor: Int
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars())
        view.apply {
            setBackgroundColor(backgroundColor)
            setPadding(0, statusBarInsets.top, 0, 0)
        }
        return insets
    }
}
