/*
 * Turns clicks and value changes on the settings screens into actions, and pads the activity
 * layout for window insets. The integer `mode` picks the branch, and `target` must match it: a
 * SettingsFragment for the preference callbacks and a SettingsActivity for the insets listener, or
 * the cast throws ClassCastException. Click branches open external intents, start the tutorial, or
 * build dialogs. Picked values go to a SettingsValueHandler and confirmations go to a
 * SettingsFragmentSupplier, each created with the matching mode. Change branches write the new
 * value into the view model's device, set `loading` to true, and only then launch the view-model
 * coroutine.
 */
package com.fenvinia.sensor.ui.screen.settings

import androidx.appcompat.app.AlertDialog
import actions.NegativeAction
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.preference.Preference
import app.res.DrawableRes
import app.res.IdRes
import app.res.LayoutRes
import app.res.StringResources
import app.res.StyleResources
import com.fenvinia.sensor.ui.screen.tutorial.TutorialActivity
import dialogs.CallbackClickListener
import dialogs.CounterClickListener
import dialogs.MultiChoiceClickListener
import dialogs.NegativeClickListener
import dialogs.PositiveClickListener
import handler.ActionHandler
import items.ShiftListItem
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import pickers.PickerDialogs
import sharing.ShareIntentFactory
import texts.DialogTexts

/**
 * Callbacks of the settings screens. [mode] selects the action; [target] is the hosting
 * SettingsFragment, or the SettingsActivity for the window insets listener.
 */
class SettingsCallbacks(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : OnApplyWindowInsetsListener {

    // Pads the bottom of the activity's main layout by the window insets
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The cast holds only when this instance was built with the SettingsActivity as target.
        // The left, top and right padding are read back so that only the bottom changes.
        val bindings = (target as SettingsActivity).binding
        bindings.main.setPadding(bindings.main.paddingLeft,
            bindings.main.paddingTop, bindings.main.paddingRight, insets.a())
        // The insets go back as they came, not marked consumed, so handling continues past this
        // view.
        return insets
    }

    // Preference click callbacks
    fun e(pref: Preference?) {
        // Most branches below do nothing when the fragment has no activity or context, so a click
        // that arrives after detaching is dropped.
        when (mode) {
            0 -> {
                val fragment = target as SettingsFragment
                // contactUs needs the hosting activity, so nothing happens while the fragment is
                // detached.
                fragment.activity?.let { activity ->
                    fragment.settingsViewModel.contactUs(activity)
                }
            }
            4 -> {
                val fragment = target as SettingsFragment
                // requireContext throws IllegalStateException when the fragment is detached,
                // unlike the other branches, which skip quietly.
                val appContext = fragment.requireContext()
                val intent = Intent(appContext, TutorialActivity::class.java)
                fragment.startActivity(intent)
            }
            5 -> {
                (target as SettingsFragment).activity?.let { activity ->
                    try {
                        // The fixed address opens in whatever app handles ACTION_VIEW. Any
                        // exception from the launch, such as no app being able to handle it, is
                        // dropped.
                        val browserIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.amazon.com/external-microphone/s?k=external+microphone")
                        )
                        activity.startActivity(browserIntent)
                    } catch (_: Exception) {
                    }
                }
            }
            6 -> {
                (target as SettingsFragment).activity?.let { activity ->
                    try {
                        val intent = android.content.Intent(android.content.Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            activity.getString(StringResources.app_share_title)
                        )
                        intent.putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            activity.getString(StringResources.app_share_message)
                        )
                        // The chooser wraps the intent from ShareIntentFactory and is titled with
                        // the share_this_app string. Launch failures are dropped like those of the
                        // view branches.
                        activity.startActivity(
                            android.content.Intent.createChooser(
                                ShareIntentFactory.instance.createIntent(),
                                activity.getString(StringResources.share_this_app)
                            )
                        )
                    } catch (_: Exception) {
                    }
                }
            }
            7 -> {
                (target as SettingsFragment).activity?.let { activity ->
                    try {
                        // Same pattern as mode 5, with a different fixed address.
                        val browserIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.decibelmeter")
                        )
                        activity.startActivity(browserIntent)
                    } catch (_: Exception) {
                    }
                }
            }
            8 -> {
                (target as SettingsFragment).activity?.let { activity ->
                    try {
                        // Same pattern as mode 5, with a different fixed address.
                        val browserIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")
                        )
                        activity.startActivity(browserIntent)
                    } catch (_: Exception) {
                    }
                }
            }
            9 -> {
                val fragment = target as SettingsFragment
                fragment.context?.let { context ->
                    val items = fragment.settingsViewModel.messageBuilder.alertLevelDialogTexts()
                    val maxAlertLevel = fragment.settingsViewModel.organization.alertLevel ?: 90
                    PickerDialogs.showLevelPicker(
                        context,
                        items,
                        maxAlertLevel,
                        SettingsValueHandler(fragment, 1)
                    )
                }
            }
            10 -> {
                val fragment = target as SettingsFragment
                fragment.context?.let { context ->
                    val config = run {
                        val builder = fragment.settingsViewModel.messageBuilder
                        val mark = builder.context
                        Triple(
                            mark.getString(StringResources.set_min_alert_interval),
                            "",
                            mark.getString(StringResources.set)
                        )
                    }
                    val items = DialogTexts(
                        config.first,
                        config.second,
                        config.third,
                        fragment.settingsViewModel.messageBuilder.context.getString(StringResources.cancel)
                    )
                    // The picker works in seconds, so the stored milliseconds are divided by 1000.
                    // For example, a null interval falls back to 60000 ms and shows as 60.
                    val value = (fragment.settingsViewModel.organization.alertInterval ?: 60000L) / 1000
                    // Mode 4 multiplies the seconds back by 1000, rejects anything under 10 s, and
                    // applies the interval to the device.
                    val CB = SettingsValueHandler(fragment, 4)
                    PickerDialogs.showIntervalPicker(
                        context,
                        items,
                        value,
                        CB
                    )
                }
            }
            11 -> {
                val fragment = target as SettingsFragment
                fragment.context?.let { context ->
                    val items = run {
                        val builder = fragment.settingsViewModel.messageBuilder
                        val mark = builder.context
                        DialogTexts(
                            mark.getString(StringResources.set_global_alert_level),
                            "",
                            mark.getString(StringResources.set),
                            mark.getString(StringResources.cancel)
                        )
                    }
                    // Global level picker. It also starts from alertLevel, or 90. Handler mode 2
                    // applies the result to latestReading instead of the device.
                    val value = fragment.settingsViewModel.organization.alertLevel ?: 90
                    val CB = SettingsValueHandler(
                        fragment,
                        2
                    )
                    PickerDialogs.showLevelPicker(context, items, value, CB)
                }
            }
            12 -> {
                val fragment = target as SettingsFragment
                fragment.context?.let { context ->
                    val items = run {
                        val builder = fragment.settingsViewModel.messageBuilder
                        val mark = builder.context
                        DialogTexts(
                            mark.getString(StringResources.set_global_min_alert_interval),
                            "",
                            mark.getString(StringResources.set),
                            mark.getString(StringResources.cancel)
                        )
                    }
                    val value = (fragment.settingsViewModel.organization.alertInterval ?: 60000L) / 1000
                    // Handler mode 0 checks the 10 s minimum the same way as mode 4, then sets the
                    // global interval on latestReading.
                    val CB = SettingsValueHandler(fragment, 0)
                    PickerDialogs.showIntervalPicker(
                        context,
                        items,
                        value,
                        CB
                    )
                }
            }
            13 -> {
                (target as SettingsFragment).activity?.let { activity ->
                    val blue = requireNotNull(ActionHandler.instance)
                    blue.handle(activity, "sdfadf")
                }
            }
            14 -> {
                val fragment = target as SettingsFragment
                // Calibration dialog. The current value comes from shared preferences under
                // "calibration_value", which defaults to 0. Handler mode 5 writes the result back
                // under the same key.
                fragment.context?.let { context ->
                    val calibrationValue = fragment.settingsViewModel.preferences.sharedPreferences
                        .getInt("calibration_value", 0)
                    val callback = SettingsValueHandler(fragment, 5)
                    // One IntRef is handed to the plus and minus counters and to the Set listener,
                    // so they all read and write the same cell that starts at the stored value.
                    val dialogValue = Ref.IntRef(); dialogValue.element = calibrationValue

                    val builder = AlertDialog.Builder(context, StyleResources.AlertDialogTheme)
                    builder.setView(LayoutRes.dialog_calibration)
                    builder.setTitle(context.getString(StringResources.calibration))
                    // The Set button passes the shared cell and the mode 5 handler to
                    // MultiChoiceClickListener.
                    builder.setPositiveButton(
                        context.getString(StringResources.set),
                        MultiChoiceClickListener(
                            2,
                            callback,
                            dialogValue
                        )
                    )
                    builder.setNegativeButton(
                        context.getString(StringResources.close),
                        NegativeClickListener(
                            6
                        )
                    )
                    // The views are looked up only after show(), because the custom layout is
                    // inflated when the dialog is shown. Null lookups are skipped through the safe
                    // calls.
                    builder.show().apply {
                        val tv = findViewById<TextView?>(IdRes.dbLevelTv)
                        // The label starts at the stored value. Each counter listener also
                        // receives this dialog.
                        tv?.text = calibrationValue.toString()
                        val plusButton = findViewById<ImageButton?>(IdRes.plusBtn)
                        plusButton?.setOnClickListener(
                            CounterClickListener(
                                0,
                                dialogValue,
                                this
                            )
                        )
                        val minusButton = findViewById<ImageButton?>(IdRes.minusBtn)
                        minusButton?.setOnClickListener(CounterClickListener(1, dialogValue, this))
                    }
                }
            }
            15 -> {
                val fragment = target as SettingsFragment
                fragment.context?.let { context ->
                    val items = fragment.settingsViewModel.shiftTimesList.map {
                        ShiftListItem(it.start, it.end)
                    }
                    // The current shifts are copied into ShiftListItem rows. Deleting a row
                    // reaches handler mode 3, which removes that index from the device's shifts.
                    PickerDialogs.showShiftList(
                        context,
                        items,
                        ShiftListHandler(fragment),
                        SettingsValueHandler(fragment, 3)
                    )
                }
            }
            16 -> {
                val fragment = target as SettingsFragment
                fragment.context?.let { context ->
                    val callback = SettingsFragmentSupplier(fragment, 1)
                    // Delete-organization confirmation with the dangerous theme and a warning
                    // icon.
                    val builder = AlertDialog.Builder(context, StyleResources.DangerousAlertDialogTheme)
                    builder.setIcon(DrawableRes.warning)
                    builder.setTitle(context.getString(StringResources.delete_organization))
                    builder.setMessage(context.getString(StringResources.are_you_sure_delete_organization))
                    // Yes runs SettingsFragmentSupplier mode 1, which calls deleteOrganization on
                    // the view model.
                    builder.setPositiveButton(
                        context.getString(StringResources.yes),
                        PositiveClickListener(
                            1,
                            callback
                        )
                    )
                    builder.setNegativeButton(context.getString(StringResources.no), NegativeClickListener(5))
                    builder.show()
                }
            }
            17 -> {
                val fragment = target as SettingsFragment
                fragment.context?.let { context ->
                    val builder = fragment.settingsViewModel.messageBuilder
                    val mark = builder.context
                    val dialogTexts = Triple(
                        mark.getString(StringResources.are_you_sure),
                        mark.getString(StringResources.are_you_sure_logout),
                        mark.getString(StringResources.yes)
                    )
                    val items = fragment.settingsViewModel.messageBuilder.context.getString(StringResources.no)
                    // Supplier mode 3 sets organizationStatus to true and then calls
                    // finishAffinity on the activity.
                    val OP = SettingsFragmentSupplier(fragment, 3)
                    val NP = NegativeAction(14)
                    val build = AlertDialog.Builder(context, StyleResources.AlertDialogTheme)
                    build.setTitle(dialogTexts.first)
                    build.setMessage(dialogTexts.second)
                    // Not cancelable, so back presses and outside touches do not dismiss it. Only
                    // Yes or No closes it.
                    build.setCancelable(false)
                    build.setPositiveButton(
                        dialogTexts.third, CallbackClickListener(
                            3,
                            OP
                        )
                    )
                    // Both buttons go through CallbackClickListener, with code 3 for the confirm
                    // action and 4 for NegativeAction(14).
                    build.setNegativeButton(items, CallbackClickListener(4, NP))
                    build.show()
                }

            }
            else -> {
                // Any mode not listed above ends up here as the change-organization confirmation.
                // It is built like the logout dialog but with a different message.
                val fragment = target as SettingsFragment
                fragment.context?.let { context ->
                    val prefsManager = fragment.settingsViewModel.messageBuilder
                    val mark = prefsManager.context
                    val dialogTexts = Triple(
                        mark.getString(StringResources.are_you_sure),
                        mark.getString(StringResources.are_you_sure_change_organization),
                        mark.getString(StringResources.yes)
                    )
                    val items =
                        fragment.settingsViewModel.messageBuilder.context.getString(StringResources.no)
                    // Supplier mode 2 only sets organizationStatus to true. It does not finish the
                    // activities.
                    val OP = SettingsFragmentSupplier(fragment, 2)
                    val NP = NegativeAction(14)
                    val build = AlertDialog.Builder(context, StyleResources.AlertDialogTheme)
                    build.setTitle(dialogTexts.first)
                    build.setMessage(dialogTexts.second)
                    build.setCancelable(false)
                    build.setPositiveButton(
                        dialogTexts.third,
                        CallbackClickListener(3, OP)
                    )
                    build.setNegativeButton(items, CallbackClickListener(4, NP))
                    build.show()
                }
            }
        }
    }

    // Preference change callbacks
    fun onPreferenceChange(
        pref: Preference,
        newValue: Serializable?
    ) {
        // Each branch casts newValue to the type its preference produces, so a mismatched mode
        // throws ClassCastException.
        when (mode) {
            1 -> {
                val settingsViewModel = (target as SettingsFragment).settingsViewModel
                val name = newValue as String
                // The name is written to the device object before the coroutine runs, so the local
                // model already shows it while the save is in flight. With no device nothing
                // changes, and loading stays as it was.
                settingsViewModel.device?.let { organization ->
                    organization.name = name
                    settingsViewModel.loading.value = true
                    settingsViewModel.launch {
                        settingsViewModel.changeDeviceName(organization, name)
                    }
                }
            }
            2 -> {
                val recEmail = newValue as String
                val settingsViewModel = (target as SettingsFragment).settingsViewModel
                // An empty entry is turned into null, so clearing the field sends null rather than
                // "".
                val emailToSet = recEmail.takeIf { it.isNotEmpty() }
                settingsViewModel.device?.let { organization ->
                    organization.email = emailToSet
                    settingsViewModel.loading.value = true
                    settingsViewModel.launch {
                        settingsViewModel.setEmailNotifications(organization, emailToSet)
                    }
                }
            }
            else -> {
                // Any mode other than 1 or 2 is treated as the boolean switch for sending email
                // notifications.
                val recValue = newValue as Boolean
                val settingsViewModel = (target as SettingsFragment).settingsViewModel
                settingsViewModel.device?.let { organization ->
                    organization.sendEmailNotifications = recValue
                    settingsViewModel.loading.value = true
                    settingsViewModel.launch {
                        settingsViewModel.setSendEmailNotifications(organization, recValue)
                    }
                }
            }
        }
    }
}
