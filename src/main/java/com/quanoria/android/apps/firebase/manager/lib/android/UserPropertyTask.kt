/*
 * Editor action that writes one set of strings into one of the owner's two stores, chosen by mode.
 */
package com.quanoria.android.apps.firebase.manager.lib.android

import datastore.DataStoreEditor

internal class UserPropertyTask(
    private val owner: UserPropertyManager,
    private val values: Set<String>,
    private val mode: Int
) : (DataStoreEditor) -> Unit {
    override fun invoke(editor: DataStoreEditor) {
        // 0 selects storedKeysStorage; any other value selects sendKeysStorage.
        when (mode) {
            0 ->
                editor.set(owner.storedKeysStorage, values)
            else -> editor.set(owner.sendKeysStorage, values)
        }
    }
}
