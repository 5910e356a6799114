package res

import com.quanoria.android.apps.base.ui.lib.android.R

/**
 * The views of the base UI library's dialog layouts.
 */
object DialogViewIds {
    /**
     * Ids of the views the dialogs look up in the inflated library layouts.
     */
    const val editText = R.id.editText
    const val editTextLayout = R.id.editTextLayout
    const val loadingText = R.id.loadingText
}
