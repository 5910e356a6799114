package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Tells whether the app may record audio, which every measurement needs. */
class PermissionChecker(private val context: Context) {

    /**
     * Only reads whether RECORD_AUDIO is granted; it never asks the user for it.
     */
    fun isGranted(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
}
