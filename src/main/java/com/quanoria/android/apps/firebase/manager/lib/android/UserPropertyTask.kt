package com.quanoria.android.apps.firebase.manager.lib.android

import androidx.datastore.preferences.core.MutablePreferences

internal class UserPropertyTask(
    private val owner: UserPropertyManagerImpl,
    private val values: Set<String>,
    private val mode: Int
) : (MutablePreferences) -> Unit {
    /**
     * Mode 0 replaces the stored-keys set; any other mode replaces the send-keys set.
     */
    override fun invoke(editor: MutablePreferences) {
        when (mode) {
            0 ->
                editor.set(owner.storedKeysStorage, values)
            else -> editor.set(owner.sendKeysStorage, values)
        }
    }
}
