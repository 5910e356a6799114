package com.quanoria.android.apps.recommendation.lib.android.more

/**
 * The recommended apps once loaded; null until then.
 */
class AppInfoHolder {
    /**
     * A plain field for Java callers. Null means not loaded yet; an empty list means loaded with
     * no entries.
     */
    @JvmField
    var apps: ArrayList<AppInfo>? = null
}
