package com.fenvinia.sensor.ui.screen.settings

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.res.IdRes
import items.ShiftListItem
import pickers.PickerDialogs

/** The device's shift list, shown over the settings: add a shift or swipe one away. */
class ShiftsDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The settings fragment must sit in the settings container of the activity; otherwise the
        // cast throws.
        val settings = requireActivity().supportFragmentManager.findFragmentById(IdRes.settings) as SettingsFragment
        // The items are read from the view model when the dialog is created.
        val items = settings.settingsViewModel.shiftTimesList.map { ShiftListItem(it.from, it.to) }
        return PickerDialogs.buildShiftList(requireContext(), items, ShiftTimeHandler(settings), SettingsValueHandler(settings, 3))
    }
}
