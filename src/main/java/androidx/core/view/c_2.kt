package androidx.core.view

import android.net.Uri
import android.os.Bundle

/** Builds a ContentInfoCompat (androidx.core keeps this interface package-private). */
interface c_2 {
    /**
     * Setters return nothing, so calls can't be chained; call build last.
     */
    fun setLinkUri(linkUri: Uri?)
    fun setFlags(flags: Int)
    fun setExtras(extras: Bundle?)
    fun build(): ContentInfoCompat
}
