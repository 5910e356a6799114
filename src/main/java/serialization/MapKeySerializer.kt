package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Serializes the String keys of a JSON object.
 */
object MapKeySerializer : KSerializer<String> by String.serializer()
