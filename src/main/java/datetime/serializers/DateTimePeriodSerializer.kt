/*
 * Writes a DateTimePeriod as its toString text and reads it back with DateTimePeriod.parse, so
 * both directions share one string form behind a string primitive descriptor.
 */
package datetime.serializers

import kotlinx.datetime.DateTimePeriod
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateTimePeriodSerializer : KSerializer<DateTimePeriod> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.DateTimePeriod", PrimitiveKind.STRING)
  override fun serialize(encoder: Encoder, value: DateTimePeriod) = encoder.encodeString(value.toString())
  override fun deserialize(decoder: Decoder): DateTimePeriod {
    val stringRepresentation = decoder.decodeString()
    // Any parsed period is returned, including date-only ones; malformed text throws from parse.
    return DateTimePeriod.parse(stringRepresentation)
  }
}
