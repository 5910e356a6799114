/*
 * Holds one app entry for kotlinx.serialization; every field is nullable, so a JSON null decodes
 * without error.
 */
package com.quanoria.android.apps.recommendation.lib.android.more

import kotlinx.serialization.Serializable

@Serializable
data class ApiAppInfo(
    val domain: String?,
    val imageUrl: String?,
    val name: String?,
    val description: String?,
    val rating: String?,
)
