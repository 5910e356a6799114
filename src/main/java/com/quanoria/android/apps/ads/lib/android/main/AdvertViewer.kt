package com.quanoria.android.apps.ads.lib.android.main

/**
 * The ads library as the app sees it; AdvertViewerImpl is the one implementation.
 */
interface AdvertViewer {
    enum class Mode {
        Release,
        Debug,
        NoAds,
    }

    /**
     * The ad network: AdMob or Ad Manager.
     */
    enum class Type {
        /**
         * The app refers to these names, and renaming a constant changes its name() and valueOf().
         */
        Admob,
        AdManager,
    }
}
