/*
 * Shows a settings list whose layout depends on the user's access level, and ties its rows to a
 * view model shared with the host activity. onCreatePreferences runs from inside super.onCreate.
 * It creates the view model, binds its observable values to render methods, and then inflates the
 * matching preference XML. The render methods update row summaries, a switch, toasts or a stop
 * broadcast. The rest of onCreate attaches click and change handlers, which send edits to the view
 * model and open many dialogs and links through SettingsCallbacks with a numeric mode, and
 * onResume asks the view model to reload.
 */
package com.fenvinia.sensor.ui.screen.settings

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import base.BaseActivity
import broadcast.LocalBroadcastManagerHolder
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.tracking.ConsentTracker
import com.google.android.ump.ConsentInformation
import com.melralor.sensorsound.core.domain.account.UserAccess
import app.di2.ScreenComponent
import com.fenvinia.sensor.ui.AndroidApplication
import extensions.observe
import kotlin.LazyThreadSafetyMode

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, and every access shown here happens in lifecycle
     * callbacks. The activity must be attached when it is first read, because requireActivity
     * throws otherwise.
     */
    private val componentLazy by lazy(LazyThreadSafetyMode.NONE) { (requireActivity().application as AndroidApplication).component }

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var settingsViewModel: SettingsViewModel

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Runs before anything else touches the view model, so the factory is ready when the
        // provider below needs it. The provider's value is cast to ViewModelProvider.Factory.
        viewModelFactory = componentLazy.viewModelFactoryProvider.get() as ViewModelProvider.Factory
        (activity as? BaseActivity)?.let {
            // Scoping to the activity's viewModelStore makes this the same SettingsViewModel
            // instance for other users of that store, and it outlives a recreated fragment.
            settingsViewModel = ViewModelProvider(
                it.viewModelStore,
                viewModelFactory,
                it.defaultViewModelCreationExtras
            )[SettingsViewModel::class]
            // Each observable value of the view model is routed to one render method, so rows
            // update whenever the view model publishes a new value.
            observe(settingsViewModel.subTextErrorData, ::renderAlertLevelSummary)
            observe(settingsViewModel.thresholdText, ::renderGlobalAlertLevelSummary)

            observe(settingsViewModel.durationText, ::renderGlobalMinAlertIntervalSummary)

            observe(settingsViewModel.unselectedSubTextData, ::renderMinAlertIntervalSummary)

            observe(settingsViewModel.deviceNameInput, ::renderDeviceNameSummary)
            observe(settingsViewModel.sensorDeviceStatus, ::renderEmailSummary)

            observe(settingsViewModel.sendEmail, ::renderEmailSend)

            observe(settingsViewModel.shiftError, ::renderQuickMessage)

            observe(settingsViewModel.organizationStatus, ::handleStopMeasurement)
        }

        // The access level is read only after the view model exists, and it picks which XML is
        // inflated. For example, READ loads preferences_read. Rows missing from the chosen XML
        // make the later findPreference calls return null, so their setup is skipped.
        when (settingsViewModel.accessLevel) {
            UserAccess.ADMIN -> {
                setPreferencesFromResource(R.xml.preferences_admin, rootKey)
            }

            UserAccess.WRITE -> {
                setPreferencesFromResource(R.xml.preferences_write, rootKey)
            }

            UserAccess.READ -> {
                setPreferencesFromResource(R.xml.preferences_read, rootKey)
            }

            UserAccess.READ_WRITE -> {
                setPreferencesFromResource(R.xml.preferences_read_write, rootKey)
            }
        }
    }

    /**
     * Every render method uses a safe call, so a key absent from the inflated XML is ignored
     * without error.
     */
    private fun renderAlertLevelSummary(summary: String?) {
        findPreference<Preference>("alert_level")?.summary = summary
    }

    private fun renderGlobalAlertLevelSummary(summary: String?) {
        findPreference<Preference>("global_alert_level")?.summary = summary
    }

    private fun renderGlobalMinAlertIntervalSummary(summary: String?) {
        findPreference<Preference>("global_alert_interval")?.summary = summary
    }

    private fun renderMinAlertIntervalSummary(summary: String?) {
        findPreference<Preference>("alert_interval")?.summary = summary
    }

    private fun renderDeviceNameSummary(summary: String?) {
        findPreference<androidx.preference.EditTextPreference>("device_name")?.summary = summary
    }

    /**
     * An empty string and null both show "-". For example, "" gives "-", null gives "-", and "a@b"
     * shows as is.
     */
    private fun renderEmailSummary(email: String?) {
        if (email?.isEmpty() == true) {
            findPreference<androidx.preference.EditTextPreference>("email_notifications")?.summary =
                "-"
        } else {
            findPreference<androidx.preference.EditTextPreference>("email_notifications")?.summary =
                email ?: "-"
        }
    }

    /**
     * Null counts as unchecked, so the switch is on only for an explicit true.
     */
    private fun renderEmailSend(send: Boolean?) {
        findPreference<SwitchPreference>("receive_email_notifications")?.isChecked =
            send == true
    }

    /**
     * Null messages are skipped, so an idle stream shows no toast.
     */
    private fun renderQuickMessage(message: String?) {
        message?.let {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Acts only on true, and sends the stop intent only while a context is attached.
     */
    private fun handleStopMeasurement(stop: Boolean?) {
        if (stop == true) {
            context?.let {
                LocalBroadcastManagerHolder.getInstance(it)
                    .sendBroadcast(Intent("com.labmatic.sensor.STOP_SERVICE"))
            }
        }
    }

    /**
     * super.onCreate has already run onCreatePreferences, so the rows exist here and
     * findPreference can find them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findPreference<Preference>("tutorial")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startActivity(Intent(activity, IntroActivity::class.java))
            true
        }
        findPreference<Preference>("version")?.apply {
            summary = "1.2.4_36"
        }
        // Sends the share string resource as plain text through the system chooser, which has no
        // title.
        findPreference<Preference>("share")?.setOnPreferenceClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                    context?.resources?.getString(R.string.share)
                )
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
            true
        }

        //Setup Privacy button
        if (AdvertHelper.adManager == null)
            // onCreate fails with IllegalArgumentException when no ad manager is set, before the
            // privacy, contact and remaining rows are wired.
            throw IllegalArgumentException("Required value was null.")

        //Check to see if we have privacy entry point
        if (ConsentTracker.consentInformation().privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            //show button
            findPreference<Preference>("privacy_options")?.isVisible = true
            // The privacy row is made visible and clickable only when the consent status is
            // REQUIRED. Otherwise its visibility stays as the XML sets it. The ad manager is
            // checked again for null at click time.
            findPreference<Preference>("privacy_options")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                requireNotNull(AdvertHelper.adManager).showPrivacyOptions()
                true
            }
        }

        findPreference<Preference>("contact_us")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            settingsViewModel.contactUs(requireActivity())
            true
        }
        findPreference<Preference>("rate")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            rateBtnClicked()
            true
        }
        findPreference<Preference>("more")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            moreBtnClicked()
            true
        }
        findPreference<Preference>("alert_level")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            alertLevelBtnClicked()
            true
        }
        findPreference<Preference>("alert_interval")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            alertIntervalBtnClicked()
            true
        }

        findPreference<Preference>("global_alert_level")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            globalThresholdBtnClicked()
            true
        }
        findPreference<Preference>("global_alert_interval")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            globalDurationBtnClicked()
            true
        }

        // Returning true accepts the edit, so the preference library stores the new text. A null
        // value is still accepted but is not sent to the view model.
        findPreference<androidx.preference.EditTextPreference>("device_name")?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, name ->
            name?.let {
                settingsViewModel.run {
                    setDeviceName(it.toString())
                }
            }
            true
        }
        findPreference<androidx.preference.EditTextPreference>("email_notifications")?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, name ->
            name?.let {
                settingsViewModel.run {
                    addEmail(it.toString())
                }
            }
            true
        }
        // Only Boolean values reach the view model, but the change is accepted in every case.
        findPreference<SwitchPreference>("receive_email_notifications")?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            if (newValue is Boolean) {
                settingsViewModel.receiveEmailNotification(newValue)
            }
            true
        }
        findPreference<Preference>("subscriptions")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            context?.startActivity(Intent(context, SubscriptionHomeActivity::class.java))
            true
        }
        // Reads the stored integer, or 0 when it is absent, and appends the unit. For example, 3
        // becomes "3 dB".
        findPreference<Preference>("calibration")?.summary =
            settingsViewModel.appPreferences.sharedPreferences.getInt("calibration_value", 0).toString() + " dB"

        findPreference<Preference>("calibration")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            clicked(14)
            true
        }

        findPreference<Preference>("shift_times")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            //show shift dialog
            val dialog = ShiftsDialogFragment()
            // The dialog is shown only while a context is attached, and it uses
            // parentFragmentManager with the tag "shift_times".
            context?.let {
                dialog.show(parentFragmentManager, "shift_times")
            }
            true
        }

        findPreference<Preference>("delete_organization")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showRemoveOrganizationConfirmDialog()
            true
        }

        findPreference<Preference>("logout")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // A confirmed logout stops the measurement and closes this task's activities.
            clicked(17)
            true
        }

        findPreference<Preference>("change_organization")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            clicked(18)
            true
        }

        findPreference<Preference>("external_mic")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            clicked(5)
            true
        }

    }

    // The dialogs and links behind the rows are the modes of SettingsCallbacks.
    private fun alertLevelBtnClicked() = clicked(9)
    private fun alertIntervalBtnClicked() = clicked(10)
    private fun globalThresholdBtnClicked() = clicked(11)
    private fun globalDurationBtnClicked() = clicked(12)
    private fun rateBtnClicked() = clicked(7)
    private fun moreBtnClicked() = clicked(8)
    private fun showRemoveOrganizationConfirmDialog() = clicked(16)
    /**
     * Each click builds a new SettingsCallbacks for this fragment with the given mode and then
     * calls e(null).
     */
    private fun clicked(mode: Int) = SettingsCallbacks(this, mode).e(null)

    /**
     * The reload runs on every resume, so values changed in dialogs or elsewhere reach the bound
     * rows through the observed streams. It depends on settingsViewModel having been set in
     * onCreatePreferences.
     */
    override fun onResume() {
        super.onResume()
        settingsViewModel.loadData()
    }

}
