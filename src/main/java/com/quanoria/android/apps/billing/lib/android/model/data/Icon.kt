/*
 * Wraps a drawable resource id as a parcelable icon, checking in init that the id's resource type
 * name is "drawable".
 */
package com.quanoria.android.apps.billing.lib.android.model.data

import android.os.Parcelable
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import kotlinx.parcelize.Parcelize

@Parcelize
data class Icon(val iconId: Int) : Parcelable {
    init {
        // Needs LifecycleManagerImpl.instance already set, and unparcelling runs this check again;
        // an unknown id makes getResourceTypeName throw before require runs.
        requireNotNull(LifecycleManagerImpl.instance).run {
            val resourceType = application.resources.getResourceTypeName(iconId)
            require(resourceType == "drawable") { "iconId is not drawable id" }
        }
    }
}
