package sharing

import android.content.Intent

/** Makes the plain-text share intent that the app's share chooser offers. */
class ShareIntentFactory {
    /**
     * Carries only the action and type; any text must be added by the caller.
     */
    fun createIntent(): Intent = Intent(Intent.ACTION_SEND).setType("text/plain")

    companion object {
        val instance = ShareIntentFactory()
    }
}
