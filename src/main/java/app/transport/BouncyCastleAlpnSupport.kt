package app.transport

import javax.net.ssl.SSLSocket

import org.bouncycastle.jsse.BCSSLParameters
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleAlpnSupport : SocketAdapter {
    override fun a(socket: SSLSocket): Boolean = false
    override fun b(): Boolean = available
    /**
     * An empty negotiated protocol is reported as null.
     */
    override fun c(socket: SSLSocket): String? =
        (socket as BCSSLSocket).applicationProtocol?.takeUnless { it == "" }

    override fun d(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<*>,
    ) {
        // a() returns false here, so protocols are never applied.
        if (a(sslSocket)) {
            val bcSocket = sslSocket as BCSSLSocket
            val parameters: BCSSLParameters = bcSocket.parameters
            parameters.setApplicationProtocols(j1.a_2.a(protocols).toTypedArray())
            bcSocket.parameters = parameters
        }
    }

    companion object {
        @JvmField
        val available: Boolean = try {
            // initialize=false probes for the provider without running its static initialisers.
            // The check runs once, when the companion is loaded.
            Class.forName("org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false, AbstractPrimitiveDecoder::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
