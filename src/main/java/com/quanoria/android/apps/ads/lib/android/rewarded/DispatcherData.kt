package com.quanoria.android.apps.ads.lib.android.rewarded

import com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
import mapper.OrganizationMappers
import organizationmodel.UserOrganization

// What RewardedDispatcher's kinds call: the stored forms and models of its mapping kinds 6-12 (the
// organization and report kinds use the backend's own classes), and the dialog show it calls.

data class RecordEntity(val id: Long, val name: String, val value: String)

data class ItemEntity(val id: Long, val name: String, val value: String)

/**
 * linked may be null.
 */
data class EntryWithLink(val id: Long, val name: String, val value: String, val linked: ItemEntity?)

data class LinkModel(val id: Long)

data class EntryModel(val id: Long, val name: String, val value: String, val link: LinkModel?)

class DefaultModel

/**
 * Records carry no link, so the model's link is always null.
 */
fun RecordEntity.toModel() = EntryModel(id, name, value, null)

/**
 * Items carry no link either, so link is null here too.
 */
fun ItemEntity.toModel() = EntryModel(id, name, value, null)

/**
 * Uses the backend's own mapper.
 */
fun UserOrganization.toModel() = OrganizationMappers.toModel(this)

/** Shows the dialog under [tag] once [activity] is started. */
internal fun BaseDialog.showDialog(fm: androidx.fragment.app.FragmentManager, activity: androidx.lifecycle.LifecycleOwner, tag: String) =
    showWhenStarted(fm, activity, tag)
