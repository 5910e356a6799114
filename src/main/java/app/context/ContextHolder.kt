/*
 * Treats the device as connected only when the connectivity service is found and its active
 * network reports being connected.
 */
package app.context

import android.content.Context
import android.net.ConnectivityManager
import network.NetworkHandler

/** Answers network state from the system's connectivity service. */
class ContextHolder(val context: Context) : NetworkHandler {

    @Suppress("DEPRECATION")
    override fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
