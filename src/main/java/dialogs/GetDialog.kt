package dialogs

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.quanoria.android.apps.base.ui.lib.android.dialog.SimpleDialog

/**
 * Shows a message dialog under the tag once the fragment is started; a dialog already under the
 * tag is shown again with its own arguments. A fragment that is not added shows nothing.
 */
fun Fragment.getDialog(tag: String, title: String, message: String) {
    // parentFragmentManager throws when the fragment is detached, so return early.
    if (!isAdded) return
    val fragmentManager = parentFragmentManager
    // viewLifecycleOwner throws when the fragment has no view, so the fragment's own lifecycle is
    // used instead.
    val lifecycleOwner = runCatching { viewLifecycleOwner }.getOrElse { this }
    // Reusing the dialog under the tag keeps one instance per tag.
    val dialog = fragmentManager.findFragmentByTag(tag) as SimpleDialog?
        ?: SimpleDialog().apply { arguments = bundleOf("title" to title, "message" to message) }
    dialog.showWhenStarted(fragmentManager, lifecycleOwner, tag)
}
