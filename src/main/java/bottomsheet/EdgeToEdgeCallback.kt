package bottomsheet

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Pads the top of an edge-to-edge sheet while it lies under the status bar. */
class EdgeToEdgeCallback(private val bottomSheet: View?, private val insets: WindowInsetsCompat) :
    BottomSheetBehavior.BottomSheetCallback() {
    private var window: Window? = null

    fun setWindow(window: Window?) {
        this.window = window
        // Applies the padding at once, without waiting for a state change or slide.
        bottomSheet?.let { setPaddingForPosition(it) }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        setPaddingForPosition(bottomSheet)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        setPaddingForPosition(bottomSheet)
    }

    private fun setPaddingForPosition(sheet: View) {
        // Uses the insets given at construction; later inset changes are not seen.
        val statusBarTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        // Example: status bar 63 and sheet top 20 give padding 43; at or below the bar, 0.
        val padding = if (sheet.top < statusBarTop) statusBarTop - sheet.top else 0
        // Skips setPadding when unchanged, so each slide frame does not request a layout.
        if (sheet.paddingTop != padding) {
            sheet.setPadding(sheet.paddingLeft, padding, sheet.paddingRight, sheet.paddingBottom)
        }
    }
}
