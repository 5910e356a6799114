package convert

import com.google.android.datatransport.Transformer
import com.google.android.gms.internal.play_billing.zzlk

/** Turns a billing log message into its bytes. */
class PayloadTransformer(val kind: Int) : Transformer<zzlk, ByteArray> {
    /**
     * The bytes come entirely from the message; nothing is added here.
     */
    override fun apply(input: zzlk): ByteArray = input.zzh()
}
