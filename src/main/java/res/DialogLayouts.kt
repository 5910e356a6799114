package res

import com.quanoria.android.apps.base.ui.lib.android.R

/**
 * The base UI library's dialog layouts.
 */
object DialogLayouts {
    /**
     * The library's layout ids, reachable from the dialogs through this one object.
     */
    const val base_edit_text_dialog = R.layout.base_edit_text_dialog
    const val base_loading_dialog = R.layout.base_loading_dialog
}
