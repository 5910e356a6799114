/*
 * Wraps the data transport runtime so callers get transports typed to zzlk payloads. init must run
 * with a Context before instance, because instance reads TransportRuntime.getInstance(). Each call
 * to instance wraps that runtime in a new holder. factoryFor gives a Factory for one destination.
 * create then asks that factory for a named transport, passing the encoding's value and the byte
 * transformer.
 */
package transport

import com.google.android.datatransport.Transformer
import com.google.android.datatransport.Transport
import com.google.android.datatransport.TransportFactory
import com.google.android.datatransport.runtime.Destination
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.android.gms.internal.play_billing.zzlk
import encoding.EncodingName

/** Holds the transport runtime and hands out transports for a destination. */
class RuntimeHolder private constructor(private val runtime: TransportRuntime) {

    fun factoryFor(destination: Destination): Factory = Factory(runtime.newFactory(destination))

    class Factory(private val factory: TransportFactory) {
        fun create(name: String, encoding: EncodingName, transformer: Transformer<zzlk, ByteArray>): Transport<zzlk> =
            factory.getTransport(name, zzlk::class.java, encoding.encoding, transformer)
    }

    companion object {
        @JvmStatic
        fun init(context: android.content.Context) = TransportRuntime.initialize(context)

        @JvmStatic
        fun instance(): RuntimeHolder = RuntimeHolder(TransportRuntime.getInstance())
    }
}
