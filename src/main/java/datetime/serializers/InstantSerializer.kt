/*
 * Converts an Instant to and from a string. Encoding uses toString, and decoding parses an ISO
 * date-time that carries an offset, then turns it into an instant through that offset.
 */
package datetime.serializers

import kotlinx.datetime.DateTimeFormatException
import kotlinx.datetime.Instant
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantSerializer : KSerializer<Instant> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.Instant", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: Instant) {
    encoder.encodeString(value.toString())
  }

  override fun deserialize(decoder: Decoder): Instant {
    val string = decoder.decodeString()
    return try {
      // A non-zero offset shifts the result, so 12:00 with +02:00 decodes to the instant at 10:00
      // UTC.
      DateTimeComponents.Formats.ISO_DATE_TIME_OFFSET.parse(string).toInstantUsingOffset()
    } catch (e: IllegalArgumentException) {
      // The input text and original cause are kept in the rethrown exception.
      throw DateTimeFormatException("Failed to parse an instant from '$string'", e)
    }
  }
}
