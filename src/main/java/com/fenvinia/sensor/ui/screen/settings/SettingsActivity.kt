/*
 * Hosts the settings screen. It first builds the view model from a factory supplied by the
 * component and subscribes to its values. Then it inflates the data-bound layout, puts the
 * settings fragment in the container, and sets up a toolbar with an up arrow and a bottom banner.
 * Device and user status changes are passed on as in-process local broadcasts, and the loading
 * flag shows or hides a progress overlay.
 */
package com.fenvinia.sensor.ui.screen.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsCompat.Type
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BaseActivity
import com.quanoria.android.apps.ads.lib.android.data.BannerMode
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.melralor.sensorsound.core.domain.base.Failure
import app.ui.binding.SettingsScreenBindingBase
import extensions.observe
import res.R

class SettingsActivity : BaseActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The cast is unchecked, so a provider returning anything other than a
		// ViewModelProvider.Factory fails here with a ClassCastException.
		viewModelFactory = componentLazy.value.viewModelFactoryProvider.get() as ViewModelProvider.Factory

		settingsViewModel = ViewModelProvider(this, viewModelFactory)[SettingsViewModel::class.java]

		settingsViewModel.run{
			observe(deviceStatus, ::handleAlertUpdate)
			observe(userStatus, ::handleNameUpdate)
			observe(failure, ::handleFailure)
			observe(loading, ::handleLoading)
		}

		binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
		binding.apply{
			lifecycleOwner = this@SettingsActivity

			supportFragmentManager.beginTransaction()
				.replace(R.id.settings, SettingsFragment())
				.commit()

			setSupportActionBar(toolbar)
			supportActionBar?.apply {
				show()
				setDisplayHomeAsUpEnabled(true)
				title = getString(R.string.settings)
			}

			// requireNotNull throws IllegalArgumentException if the ad manager has not been set
			// before this screen opens.
			requireNotNull(AdvertHelper.adManager)
				.bannerRegistry
				.showBanner(adsContainer, BannerMode.Bottom)

			// Only status bar and display cutout insets are turned into margins, so the navigation
			// bar inset is not applied. The original insets are returned, so child views still
			// receive them.
			ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { v: View?, insets1: WindowInsetsCompat ->
				val insets = insets1.getInsets(
					Type.statusBars() or
							Type.displayCutout()
				)

				val mlp: ViewGroup.MarginLayoutParams = v!!.layoutParams as ViewGroup.MarginLayoutParams
				mlp.leftMargin = insets.left
				mlp.bottomMargin = insets.bottom
				mlp.rightMargin = insets.right
				mlp.topMargin = insets.top //apply insets

				v.layoutParams = mlp
				insets1
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean{
		// The up arrow acts like back, and the superclass still handles the item and supplies the
		// return value.
		if (item.itemId == android.R.id.home){
			onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}

	private fun handleAlertUpdate(alert: Int?) {
		// Null values are dropped, so no broadcast is sent without its extra.
		alert ?: return
		val intent = Intent("com.labmatic.sensor.ALERT_CHANGED")
			.putExtra("alert", alert)
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
	}

	private fun handleNameUpdate(name: String?) {
		name ?: return
		val intent = Intent("com.labmatic.sensor.NAME_CHANGED")
			.putExtra("name", name)
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
	}

	private fun handleFailure(failure: Failure?) {
		// Failures are not shown on this screen.
	}

	private fun handleLoading(loading: Boolean?) {
		// A null value counts as not loading, which hides the overlay.
		if (loading == true){
			binding.progressBinding.root.visibility = View.VISIBLE
		}else{
			binding.progressBinding.root.visibility = View.GONE
		}
	}

	lateinit var binding: SettingsScreenBindingBase
	private lateinit var settingsViewModel: SettingsViewModel
}
