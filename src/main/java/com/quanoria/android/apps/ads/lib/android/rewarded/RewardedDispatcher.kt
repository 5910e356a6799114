/*
 * Acts as one function object whose behaviour is fixed by the case number given when it is built.
 * invoke casts its single argument to the type that case expects and returns the result as Any?,
 * so callers must cast it back. A wrong argument type fails with ClassCastException. Case 0 shows
 * the rewarded-ad dialog. Other cases format adapter statuses or pairs, test a Result, or write a
 * preference, and several map stored records to models, throwing when given null.
 */
package com.quanoria.android.apps.ads.lib.android.rewarded

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import reportmodel.Report as CachedEntity
import com.fenvinia.sensor.ui.core.extension.NotFoundException
import com.quanoria.android.apps.ads.lib.android.dialog.RewardedDialog
import com.quanoria.android.apps.ads.lib.android.helpers.AdsHelper
import com.quanoria.android.apps.recommendation.lib.android.feedback.FeedbackManagerImpl as FeedbackPreferences
import com.google.android.gms.ads.initialization.AdapterStatus
import mappers.toRaport as toModel
import mappers.toDeviceAlert as toModel
import kotlinx.coroutines.CoroutineDispatcher
import com.melralor.sensorsound.core.domain.organization.Organization as GroupModel
import organizationmodel.Organization as GroupWithEntries
import organizationmodel.UserOrganization as RecordWithDetails
import com.quanoria.android.apps.ads.lib.android.helpers.getConfig
import com.quanoria.android.apps.ads.lib.android.helpers.rewardedDuration
import com.quanoria.android.apps.ads.lib.android.helpers.settings
import kotlin.Pair
import kotlin.Result
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Several single-argument lambdas share this class; caseId selects which one runs.
class RewardedDispatcher(caseId: Int): (Any?) -> Any?{

    /**
     * Fixed at construction, so each instance always runs the same branch.
     */
    val caseId = caseId

    companion object {
        /** Kind 0: asks, over [activity], whether to watch a rewarded ad. */
        fun invoke(activity: FragmentActivity): Any? = RewardedDispatcher(0).invoke(activity)
    }

    override fun invoke(p0: Any?): Any? {
        return when(caseId) {
            0 -> {
                // The ad duration is read from the shared config and passed to the dialog as a
                // string under the "duration" argument key.
                val activity = p0 as FragmentActivity
                val duration =
                    AdsHelper.getConfig().settings.rewardedDuration.toString()
                val data = bundleOf("duration" to duration)
                val fragmentManager = activity.supportFragmentManager
                // Looking the dialog up by its tag lets an already attached dialog be shown again
                // instead of stacking a second one.
                val existing = fragmentManager.findFragmentByTag("RewardedAdDialog") as RewardedDialog?
                if (existing != null) {
                    existing.showDialog(fragmentManager, activity, "RewardedAdDialog")
                } else {
                    // Arguments are set before showDialog so the dialog can read the duration once
                    // it is created.
                    RewardedDialog::class.java.getDeclaredConstructor().newInstance().apply {
                        arguments = data
                        showDialog(fragmentManager, activity, "RewardedAdDialog")
                    }
                }
                Unit
            }
            1 -> {
                // Formats one adapter status. For example, a ready adapter "x" with a latency of
                // 250 gives "(x=OK(250ms))", and one that is not ready gives
                // "(x=NOT_READY(description))".
                val it = p0 as Pair<String, AdapterStatus>
                StringBuilder().let { sb ->
                    sb.append("(")
                    sb.append(it.first)
                    sb.append("=")
                    if (it.second.initializationState == AdapterStatus.State.READY) {
                        // The latency is treated as milliseconds and converted to a Duration, so
                        // its text carries the unit.
                        sb.append("OK(${it.second.latency.toDuration(DurationUnit.MILLISECONDS)})")
                    } else {
                        sb.append("NOT_READY(${it.second.description})")
                    }
                    sb.append(")")
                    sb.toString()
                }
            }
            2 -> {
                // A null Result gives false, so only a non-null failed Result yields true.
                val it = p0 as Result<*>?
                it != null && it.isFailure
            }
            3 -> {
                // Both elements are written with their toString. For example, Pair("a", 1) gives
                // "(a=1)".
                val it = p0 as Pair<*, *>
                StringBuilder().let { sb ->
                    sb.append("(")
                    sb.append(it.first)
                    sb.append("=")
                    sb.append(it.second)
                    sb.append(")")
                    sb.toString()
                }
            }
            4 -> {
                // The cast only checks the argument type; the result is always an empty list.
                p0 as Context
                emptyList<String>()
            }
            5 -> {
                val dataStore = p0 as w4.MutablePrefs
                // Marks the feedback-sent flag in the mutable preferences passed in; the case
                // returns Unit.
                dataStore[FeedbackPreferences.didSendFeedbackKey] = true
                Unit
            }
            6 -> {
                // Only the first record is mapped. A null or empty list throws
                // IllegalArgumentException.
                val it = p0 as List<RecordEntity>?
                it?.firstOrNull()?.toModel() ?: throw IllegalArgumentException()
            }
            7 -> {
                val it = p0 as RecordEntity?
                if (it != null) {
                    it.toModel()
                } else throw IllegalArgumentException()
            }
            8 -> {
                val it = p0 as List<ItemEntity>?
                if (it != null) {
                    it.map { it.toModel() }
                } else throw IllegalArgumentException()
            }
            9 -> {
                // A null list and an empty list both end in NotFoundException; otherwise the first
                // item is mapped.
                val it = p0 as List<ItemEntity>?
                if (it != null && it.isEmpty()) {
                    throw NotFoundException()
                }
                (it?.firstOrNull()?.toModel()) ?: throw NotFoundException()
            }
            10 -> {
                DefaultModel()
            }
            11 -> {
                val it = p0 as ItemEntity?
                if (it != null) {
                    it.toModel()
                } else throw IllegalArgumentException()
            }
            12 -> {
                // A link model is built only when the entry has a linked value; otherwise the link
                // field is null.
                val it = p0 as List<EntryWithLink>?
                if (it != null) {
                    it.map {
                        val linked = it.linked
                        EntryModel(it.id, it.name, it.value, linked?.let { LinkModel(it.id) })
                    }
                } else throw IllegalArgumentException()
            }
            13 -> {
                val it = p0 as GroupWithEntries?
                if(it != null) {
                    // Each alert in the group is mapped to its model before the group model is
                    // built.
                    GroupModel(it.id, it.name, it.alerts.map { it.toModel() })
                } else throw IllegalArgumentException()
            }
            14 -> {
                val it = p0 as RecordWithDetails?
                if(it != null) {
                    it.toModel()
                } else throw IllegalArgumentException()
            }
            15 -> {
                val it = p0 as RecordWithDetails?
                if(it != null) {
                    it.toModel()
                } else throw IllegalArgumentException()
            }
            16 -> {
                // Maps every record in order. Only a null list throws, so an empty list gives an
                // empty result.
                val it = p0 as List<RecordWithDetails>?
                if(it != null) {
                    it.map { it.toModel() }
                } else throw IllegalArgumentException()
            }
            17 -> {
                val it = p0 as CachedEntity?
                if(it != null) {
                    it.toModel()
                } else throw IllegalArgumentException()
            }
            18 -> {
                val it = p0 as kotlin.coroutines.CoroutineContext.Element
                // Returns null rather than throwing when the value is not a CoroutineDispatcher.
                it as? CoroutineDispatcher
            }
            19 -> {
                val entry = p0 as z8.g_2
                j1.b_2.b(entry.a)
            }
            else -> {
                // Any case number without its own branch only checks the argument type and returns
                // true.
                p0 as z8.g_2
                true
            }
        }
    }
}
