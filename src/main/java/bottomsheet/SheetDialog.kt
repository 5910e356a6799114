package bottomsheet

import android.content.Context
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet dialog that keeps the edge-to-edge callback it registered on its behavior. */
open class SheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    @JvmField
    var edgeToEdgeCallback: EdgeToEdgeCallback? = null

    val bottomSheet: FrameLayout?
        get() = findViewById(com.google.android.material.R.id.design_bottom_sheet)
}
