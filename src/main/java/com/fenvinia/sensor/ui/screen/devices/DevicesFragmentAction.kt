/*
 * A no-argument action whose work depends on state: 0 shares through ShareManager, 1 opens the
 * code scanner over the fragment, 2 and 3 reload the devices, and any other value calls the
 * wrapped object as a function. fragment is typed Any and cast per branch, so states 0 to 3 need a
 * DevicesFragment and the rest need a () -> Unit.
 */
package com.fenvinia.sensor.ui.screen.devices

import android.view.View
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.ScanMode
import share.ShareManager

class DevicesFragmentAction(val fragment: Any, val state: Int) : () -> Unit {

    override fun invoke() {
        when (state) {
            ACTION_SHARE -> {
				// Returns quietly when the fragment has no activity.
				val context = (fragment as DevicesFragment).activity ?: return
				requireNotNull(ShareManager.instance).shareAppsUrl(context, "sdfsdf")
			}
            ACTION_SCAN -> {
	    		val fragment = fragment as DevicesFragment
    
                val context = fragment.context ?: return
                fragment.binding.scannerView.visibility = View.VISIBLE

                // The scanner is created once and kept in the fragment's refreshJob, so later
                // scans reuse it while the settings below are reapplied each time.
                if (fragment.refreshJob == null) {
                    fragment.refreshJob =  CodeScanner(context, fragment.binding.scannerView)
                }

                fragment.refreshJob!!.camera = -1
                fragment.refreshJob!!.formats = CodeScanner.ALL_FORMATS
                fragment.refreshJob!!.autoFocusMode = AutoFocusMode.SAFE
                // SINGLE mode stops decoding after the first result.
                fragment.refreshJob!!.scanMode = ScanMode.SINGLE
                fragment.refreshJob!!.isAutoFocusEnabled = true
                fragment.refreshJob!!.isFlashEnabled = false
                fragment.refreshJob!!.decodeCallback = DevicesFragmentHolder(fragment)
                fragment.refreshJob!!.errorCallback = DevicesFragmentHolder(fragment)

                fragment.refreshJob!!.startPreview()
                // Hides the default menu while scanning; invalidateOptionsMenu makes the activity
                // rebuild its menu.
                fragment.showDefaultMenu = false
                fragment.activity?.invalidateOptionsMenu()
            }
            2, 3 -> {
	            val fragment = fragment as DevicesFragment
                val viewModel = fragment.devicesViewModel
                viewModel.loadData()
            }
            // Any other state wraps a plain callback
            else -> {
                (fragment as () -> Unit).invoke()
            }
        }
    }

    private companion object {
        private const val ACTION_SHARE = 0
        private const val ACTION_SCAN = 1
    }
}
