/*
 * Connects OkHttp's platform socket adapter to BouncyCastle's JSSE sockets: it reports whether the
 * provider class is present and reads the negotiated ALPN protocol.
 */
package app.transport

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter

import org.bouncycastle.jsse.BCSSLParameters
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleAlpnSupport : SocketAdapter {
    override fun matchesSocket(socket: SSLSocket): Boolean = false
    override fun isSupported(): Boolean = available
    override fun getSelectedProtocol(socket: SSLSocket): String? =
        (socket as BCSSLSocket).applicationProtocol?.takeUnless { it == "" }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        // matchesSocket() returns false here, so protocols are never applied.
        if (matchesSocket(sslSocket)) {
            val bcSocket = sslSocket as BCSSLSocket
            val parameters: BCSSLParameters = bcSocket.parameters
            parameters.setApplicationProtocols(Platform.alpnProtocolNames(protocols).toTypedArray())
            bcSocket.parameters = parameters
        }
    }

    companion object {
        @JvmField
        val available: Boolean = try {
            // initialize is false, so the provider class is only looked up, not initialized. The
            // check runs once when the companion loads.
            Class.forName("org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false, BouncyCastleAlpnSupport::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
