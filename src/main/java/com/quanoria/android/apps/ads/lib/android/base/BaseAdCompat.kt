/*
 * Records which activity an ad was shown on and marks it showing; subclasses can override show.
 */
package com.quanoria.android.apps.ads.lib.android.base

import android.app.Activity

abstract class BaseAdCompat {

    var showing: Boolean = false
    var showingActivity: Activity? = null

    open suspend fun show(activity: Activity): Result<Unit> {
        showingActivity = activity
        showing = true
        return Result.success(Unit)
    }
}
