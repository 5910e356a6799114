package encoding

import com.google.android.datatransport.Encoding

/** The encoding of a transport payload, by name. */
class EncodingName(val name: String) {
    /**
     * Computed on every read from name, not stored.
     */
    val encoding: Encoding get() = Encoding.of(name)
}
