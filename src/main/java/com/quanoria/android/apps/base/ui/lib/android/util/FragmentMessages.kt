package com.quanoria.android.apps.base.ui.lib.android.util

import android.content.Intent
import androidx.fragment.app.Fragment

// The forms taking the showing fragment as first argument, as the dialog view models call them.

fun showErrorDialog(fragment: Fragment, description: String, e: Throwable) = fragment.showErrorDialog(description, e)

/**
 * Each of these forms passes its arguments on to the fragment extension of the same name.
 */
fun showSuccessMessage(fragment: Fragment, description: String) = fragment.showSuccessMessage(description)

fun showInfoMessage(fragment: Fragment, description: String) = fragment.showInfoMessage(description)

fun startActivityFromFragment(fragment: Fragment, intent: Intent) = fragment.startActivityFromFragment(intent)
