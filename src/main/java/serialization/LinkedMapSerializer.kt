package serialization

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

/**
 * Writes and reads a String-keyed map of JSON values; entries keep their order.
 */
class LinkedMapSerializer {
    /**
     * Keys are plain strings and values any JSON element, so nested objects and arrays pass
     * through unchanged.
     */
    private val serializer = MapSerializer(String.serializer(), JsonElement.serializer())

    fun serialize(encoder: Encoder, value: Map<String, JsonElement>) = serializer.serialize(encoder, value)

    fun readMap(decoder: Decoder): Map<String, JsonElement> = serializer.deserialize(decoder)
}
