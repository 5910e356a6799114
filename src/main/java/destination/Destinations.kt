/*
 * Holds the transport runtime's legacy CCT destination for callers to pass on.
 */
package destination

import com.google.android.datatransport.cct.CCTDestination
import com.google.android.datatransport.runtime.Destination

object Destinations {
    @JvmField
    val legacy: Destination = CCTDestination.LEGACY_INSTANCE
}
