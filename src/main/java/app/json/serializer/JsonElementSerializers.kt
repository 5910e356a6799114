package app.json.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

// The JSON element serializers, whose descriptors the lazy descriptor holders hand out.

internal object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> by JsonPrimitive.serializer()

/**
 * Delegation passes every call to the library's own serializer, and these objects add no
 * behaviour.
 */
internal object JsonNullSerializer : KSerializer<JsonNull> by JsonNull.serializer()

internal object JsonArraySerializer : KSerializer<JsonArray> by JsonArray.serializer()

/** A JSON literal (string or number) is described as a string primitive. */
internal object JsonLiteralSerializer {
    /**
     * STRING describes a literal the same way whether its content is text or a number.
     */
    val descriptor = PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)
}
