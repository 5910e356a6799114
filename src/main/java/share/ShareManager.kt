package share

import android.content.Context
import android.content.Intent

/**
 * Shares a text (a link to the app) through the system's share sheet.
 */
class ShareManager {
    fun shareAppsUrl(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        // The chooser appears even when a default app is set; a null title shows the system's
        // default.
        context.startActivity(Intent.createChooser(intent, null))
    }

    companion object {
        var instance: ShareManager? = ShareManager()
    }
}
