/*
 * A parcelable feature entry whose constructor throws IllegalArgumentException when the title or
 * description is empty or whitespace-only.
 */
package com.quanoria.android.apps.billing.lib.android.model.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MFeature(
    val title: String,
    val description: String,
    val icon: Icon
) : Parcelable {
    init {
        require(title.isNotBlank()) { "title cannot be blank" }
        require(description.isNotBlank()) { "description cannot be blank" }
    }
}
