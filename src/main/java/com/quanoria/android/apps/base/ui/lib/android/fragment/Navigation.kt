/*
 * Navigation target key with an orientation mode, Unlocked by default, and an optional menu id.
 */
package com.quanoria.android.apps.base.ui.lib.android.fragment

data class Navigation(
    val key: String,
    val orientationMode: OrientationMode = OrientationMode.Unlocked,
    val optionsMenuId: Int? = null,
) : OrientationAware
