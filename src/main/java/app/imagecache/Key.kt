/*
 * Pairs a theme with a resource id; value equality lets it serve as a key.
 */
package app.imagecache

import android.content.res.Resources

data class Key(val theme: Resources.Theme, val id: Int)
