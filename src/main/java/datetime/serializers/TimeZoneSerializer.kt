/*
 * Serializes a TimeZone by its id string and restores it with TimeZone.of, so a zone round-trips
 * by its identifier.
 */
package datetime.serializers

import kotlinx.datetime.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TimeZoneSerializer : KSerializer<TimeZone> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.TimeZone", PrimitiveKind.STRING)
  override fun serialize(encoder: Encoder, value: TimeZone) = encoder.encodeString(value.id)
  override fun deserialize(decoder: Decoder): TimeZone {
    val stringRepresentation = decoder.decodeString()
    // TimeZone.of throws for an id it cannot resolve, so unknown zone text fails decoding instead
    // of falling back to a default zone.
    return TimeZone.of(stringRepresentation)
  }
}
