/*
 * Puts several unrelated deferred actions behind one Function0: kind picks the branch, and first
 * and second carry its inputs. Kind 4 maps alternative JSON names to element indices of a serial
 * descriptor and rejects duplicates. Kind 3 logs an analytics event and shows a premium
 * invitation. Kind 2 sets history menu visibility and posts the selected tab. Every other kind
 * redraws one adapter row.
 */
package dialogs

import analytics.AnalyticsLogger
import androidx.fragment.app.FragmentActivity
import com.fenvinia.sensor.ui.screen.history.HistoryFragment
import com.fenvinia.sensor.ui.screen.history.HistoryItem
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl
import kotlinx.serialization.descriptors.SerialDescriptor as Descriptor
import kotlinx.serialization.json.JsonNames as AlternativeNames
import kotlinx.serialization.json.Json as JsonFormat
import kotlinx.serialization.SerializationException as JsonException
import list.ItemViewHolder
import com.google.android.material.tabs.TabLayout.Tab as TabInfo
import analytics.AnalyticsEvents
import app.res.IdRes
import kotlinx.serialization.descriptors.SerialKind

// Runs one of several deferred actions, selected by kind
class DeferredAction(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            4 -> {
                val descriptor = first as Descriptor
                val json = second as JsonFormat
                val result = mutableMapOf<String, Int>()

                for (i in 0 until descriptor.elementCount()) {
                    // An element counts only if it carries exactly one JsonNames annotation;
                    // singleOrNull gives null for none or several, and those elements are skipped.
                    val names = descriptor.elementAnnotations(i).filterIsInstance<AlternativeNames>().singleOrNull()?.names()
                    if (names == null) continue

                    for (name in names) {
                        // mode only shapes the error message, telling enum constants apart from
                        // ordinary properties.
                        val mode = if (descriptor.kind == DescriptorKinds.enumKind) "enum value" else "property"
                        // Example: if element 0 lists 'id' and element 2 also lists 'id', the
                        // second visit finds 'id' already mapped to 0, and the exception names
                        // both elements.
                        if (result.containsKey(name)) {
                            throw JsonException(
                                "The suggested name '$name' for $mode ${descriptor.elementName(i)} is already one of the names" +
                                    " for $mode ${descriptor.elementName(result.getValue(name))} in $descriptor"
                            )
                        }
                        result.put(name, i)
                    }
                }
                // When no element has alternative names, the shared empty map is returned instead
                // of the empty mutable one.
                if (result.isEmpty()) emptyMap<String, Int>() else result
            }
            3 -> {
                // Track invitation action
                AnalyticsLogger.log(AnalyticsEvents.instance, "ShowPremiumInvitation")
                (first as BillingControllerImpl).invitationManager
                    .showInvitation("AppStart", second as FragmentActivity, false)
                Unit
            }
            2 -> {
                // A null tab counts as position 0 both here and in the item mapping below.
                val data: TabInfo? = first as TabInfo?
                val menuId = data?.position ?: 0

                val fragment = second as HistoryFragment
                // Tab 0 shows CSV and hides PDF, tabs 1 and 2 hide both, and any other position
                // leaves visibility as it was.
                if (menuId == 0) {
                    fragment.menu?.findItem(IdRes.actionCsv)?.isVisible = true
                    fragment.menu?.findItem(IdRes.actionPdf)?.isVisible = false
                } else if (menuId == 1 || menuId == 2) {
                    fragment.menu?.findItem(IdRes.actionCsv)?.isVisible = false
                    fragment.menu?.findItem(IdRes.actionPdf)?.isVisible = false
                }

                // Unknown positions fall back to ALERTS, the same item as tab 0.
                val menu = when (data?.position ?: 0) {
                    0 -> HistoryItem.ALERTS
                    1 -> HistoryItem.REPORTS
                    2 -> HistoryItem.ACTIVITIES
                    else -> HistoryItem.ALERTS
                }
                fragment.historyViewModel.tab.postValue(menu)
                Unit
            }
            else -> {
                // Kind 0, built by DeleteShiftSwipeAction for its negative button, arrives here
                // and redraws the swiped row at its current position.
                val adapter = first as ShiftAdapter
                val entry = second as ItemViewHolder
                adapter.notifyItemRangeChanged(entry.position, 1, null)
                Unit
            }
        }
    }
}

// The serialization descriptor's members under the names kind 4 reads.
private fun Descriptor.elementCount() = elementsCount

private fun Descriptor.elementAnnotations(index: Int) = getElementAnnotations(index)

private fun Descriptor.elementName(index: Int) = getElementName(index)

@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
private fun AlternativeNames.names() = names

/**
 * Holds SerialKind.ENUM for kind 4's check, which picks 'enum value' or 'property' in the
 * duplicate-name message.
 */
private object DescriptorKinds {
    val enumKind = SerialKind.ENUM
}
