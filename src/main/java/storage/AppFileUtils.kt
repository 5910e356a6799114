package storage

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import java.io.File

/** Files of the app's private files directory. */
object AppFileUtils {
    /** Writes [text] to the file [name]; nothing is written before the app is known. */
    fun writeTextFile(name: String, text: String?) {
        val dir = LifecycleManagerImpl.instance?.application?.filesDir ?: return
        // Null text writes an empty file; an existing file is overwritten, in UTF-8.
        File(dir, name).writeText(text ?: "")
    }
}
