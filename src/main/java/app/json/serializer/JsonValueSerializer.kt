package app.json.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Serializes any JSON value: object, array, primitive or null.
 */
internal object JsonValueSerializer : KSerializer<JsonElement> by JsonElement.serializer()
