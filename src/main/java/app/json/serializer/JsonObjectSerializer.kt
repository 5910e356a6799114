/*
 * Reads and writes kotlinx JsonObject values as maps, reporting JsonObjectDescriptor as their
 * descriptor. Each direction first runs a JsonCodecChecks check on the encoder or decoder, then
 * hands the work to a new LinkedMapSerializer.
 */
package app.json.serializer

import codec.JsonCodecChecks
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import serialization.LinkedMapSerializer

internal object JsonObjectSerializer : KSerializer<JsonObject> {
  override val descriptor: SerialDescriptor
    get() = JsonObjectDescriptor.instance

  override fun serialize(
    encoder: Encoder,
    value: JsonObject
  ) {
    JsonCodecChecks.checkEncoder(encoder)
    LinkedMapSerializer().serialize(encoder, value)
  }

  override fun deserialize(decoder: Decoder): JsonObject {
    JsonCodecChecks.checkDecoder(decoder)
    val input = LinkedMapSerializer().readMap(decoder)
    // JsonObject takes a Map<String, JsonElement>, and this cast is not checked at runtime, so
    // entries are used as readMap returns them.
    @Suppress("UNCHECKED_CAST")
    return JsonObject(input as Map<String, JsonElement>)
  }
}
