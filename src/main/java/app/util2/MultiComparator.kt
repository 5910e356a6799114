/*
 * A single Comparator over Any whose compare dispatches on the kind fixed at construction, casting
 * both arguments to the type that kind expects and comparing one field or derived value; any kind
 * not listed orders ListingItem by index. Several kinds reverse their order by negating both
 * values passed to CommonUtils.compareValues or by swapping the arguments. Some kinds repeat the
 * same rule (6 and 7, 16, 17 and 20, 19 and 22, 23 and 25). A comparator built with one kind must
 * only be given elements of the type that kind casts to, or the cast throws.
 */
package app.util2

import activity.ActivityRecord
import app.billing.model.Offer
import billingclient.PricingPhase
import catalog.CatalogEntry
import com.quanoria.android.apps.lifecycle.manager.lib.android.Priority2
import common.CommonUtils
import deviceactivity.DeviceActivityRecord
import devicemodel.OrganizationDeviceItem
import grouping.GroupEntry
import history.HistoryEntry
import listing.ListingItem
import listutil.ListUtils
import ordering.OrderedItem
import ordering.OrderedRecord
import period.BillingPeriod
import prefetch.PrefetchTask
import ranking.RankedItem
import records.RecordEntry
import report.Raport

import android.hardware.Camera
import android.view.View

import androidx.core.view.ViewCompat

// Compares elements in the way selected by kind.
class MultiComparator(val kind: Int) : Comparator<Any> {
    override fun compare(e1: Any?, e2: Any?): Int {
        return when (kind) {
            0 -> (e1 as AnalyticsState).sortOrder - (e2 as AnalyticsState).sortOrder
            // Larger pixel area (height * width) sorts first because e2 is compared against e1;
            // for example, 1920x1080 comes before 1280x720.
            1 -> (e2 as Camera.Size).run { height * width }.compareTo((e1 as Camera.Size).run { height * width })
            // Arrays sort descending by element 1, with ties broken descending by element 0; for
            // example, [5,30] comes before [10,20], and [10,30] comes before [5,30].
            2 -> (e2 as IntArray)[1].compareTo((e1 as IntArray)[1]).let {
                if (it == 0) e2[0].compareTo(e1[0]) else it
            }
            3 -> {
                val view1 = e1 as View
                val view2 = e2 as View
                val z1 = ViewCompat.getZ(view1)
                val z2 = ViewCompat.getZ(view2)
                // Higher Z elevation sorts first, so the view drawn on top comes earliest; equal Z
                // gives 0.
                when {
                    z1 > z2 -> -1
                    z1 < z2 -> 1
                    else -> 0
                }
            }
            4 -> {
                val task1 = e1 as PrefetchTask
                val task2 = e2 as PrefetchTask
                val view = task1.view
                // Tasks whose view is set come before tasks whose view is null.
                if ((view == null) != (task2.view == null)) {
                    if (view == null) 1 else -1
                } else {
                    val immediate = task1.immediate
                    // When both tasks have or lack a view, immediate tasks come first; when
                    // immediate also matches, higher viewVelocity sorts first, then smaller
                    // distanceToItem.
                    if (immediate == task2.immediate) {
                        val velocityDiff = task2.viewVelocity - task1.viewVelocity
                        if (velocityDiff != 0) velocityDiff else task1.distanceToItem - task2.distanceToItem
                    } else if (!immediate) 1 else -1
                }
            }
            // Both scores are negated, so the result is the reverse of comparing the raw scores.
            5 -> CommonUtils.compareValues(-(e1 as RankedItem).score, -(e2 as RankedItem).score)
            6 -> CommonUtils.compareValues((e1 as Map.Entry<*, *>).key as Int?, (e2 as Map.Entry<*, *>).key as Int?)
            7 -> CommonUtils.compareValues((e1 as Map.Entry<*, *>).key as Int?, (e2 as Map.Entry<*, *>).key as Int?)
            8 -> CommonUtils.compareValues((e1 as OrderedItem).position, (e2 as OrderedItem).position)
            9 -> CommonUtils.compareValues((e1 as OrderedRecord).position, (e2 as OrderedRecord).position)
            // A null timestamp sorts first, and two nulls are equal; otherwise later timestamps
            // come first.
            10 -> (e1 as HistoryEntry).timestamp?.let { (e2 as HistoryEntry).timestamp?.compareTo(it) ?: 1 }
                ?: if ((e2 as HistoryEntry).timestamp == null) 0 else -1
            // This is the same null-first, latest-first rule as kind 10, applied to RecordEntry
            // timestamps.
            11 -> (e1 as RecordEntry).timestamp?.let { (e2 as RecordEntry).timestamp?.compareTo(it) ?: 1 }
                ?: if ((e2 as RecordEntry).timestamp == null) 0 else -1
            // this kind always fails once the second element is present
            12 -> {
                e2!!
                throw ClassCastException()
            }
            13 -> {
                e2!!
                throw ClassCastException()
            }
            14 -> CommonUtils.compareValues((e1 as CatalogEntry).info.key, (e2 as CatalogEntry).info.key)
            15 -> CommonUtils.compareValues((e1 as OrganizationDeviceItem).name, (e2 as OrganizationDeviceItem).name)
            16 -> CommonUtils.compareValues(-(e1 as ActivityRecord).secondsCount, -(e2 as ActivityRecord).secondsCount)
            17 -> CommonUtils.compareValues(-(e1 as ActivityRecord).secondsCount, -(e2 as ActivityRecord).secondsCount)
            18 -> CommonUtils.compareValues(-(e1 as Raport).weight, -(e2 as Raport).weight)
            // A missing date counts as time 0 before negation; other dates are compared by their
            // negated millisecond values, which reverses their order.
            19 -> CommonUtils.compareValues(
                -((e1 as DeviceActivityRecord).date?.time ?: 0L),
                -((e2 as DeviceActivityRecord).date?.time ?: 0L)
            )
            20 -> CommonUtils.compareValues(-(e1 as ActivityRecord).secondsCount, -(e2 as ActivityRecord).secondsCount)
            21 -> CommonUtils.compareValues(-(e1 as Raport).value, -(e2 as Raport).value)
            22 -> CommonUtils.compareValues(
                -((e1 as DeviceActivityRecord).date?.time ?: 0L),
                -((e2 as DeviceActivityRecord).date?.time ?: 0L)
            )
            23 -> CommonUtils.compareValues((e1 as Pair<*, *>).first as String?, (e2 as Pair<*, *>).first as String?)
            24 -> {
                // Each offer is ranked by the billing period of the pricing phase that
                // ListUtils.pickElement returns from its phase list; that period is parsed, turned
                // into a rank by CommonUtils.periodRank, and the two ranks are compared.
                val firstPhases = (e1 as Offer).offerDetails.pricingPhases.pricingPhaseList
                val firstPeriod = (ListUtils.pickElement(firstPhases) as PricingPhase).billingPeriod
                val firstRank = CommonUtils.periodRank(BillingPeriod.parse(firstPeriod))
                val secondPhases = (e2 as Offer).offerDetails.pricingPhases.pricingPhaseList
                val secondPeriod = (ListUtils.pickElement(secondPhases) as PricingPhase).billingPeriod
                CommonUtils.compareValues(firstRank, CommonUtils.periodRank(BillingPeriod.parse(secondPeriod)))
            }
            25 -> CommonUtils.compareValues((e1 as Pair<*, *>).first as String?, (e2 as Pair<*, *>).first as String?)
            // The arguments are swapped here, which reverses the priority order that compareValues
            // would give.
            26 -> CommonUtils.compareValues(
                ((e2 as Pair<*, *>).second as Priority2).priority,
                ((e1 as Pair<*, *>).second as Priority2).priority
            )
            // Both elements must be mutually Comparable; this kind defers to their natural
            // ordering.
            27 -> (e1 as Comparable<Any>).compareTo(e2 as Comparable<*>)
            28 -> (e1 as GroupEntry).order - (e2 as GroupEntry).order
            else -> (e1 as ListingItem).index - (e2 as ListingItem).index
        }
    }
}
