/*
 * Serializes a LocalTime as its ISO text. Decoding parses the text with java.time and converts the
 * result to the kotlinx.datetime LocalTime, mirroring the LocalDate serializer.
 */
package datetime.serializers

import java.time.format.DateTimeParseException
import kotlinx.datetime.DateTimeFormatException
import kotlinx.datetime.LocalTime
import kotlinx.datetime.toKotlinLocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalTimeSerializer : KSerializer<LocalTime> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.LocalTime", PrimitiveKind.STRING)
  override fun serialize(encoder: Encoder, value: LocalTime) = encoder.encodeString(value.toString())
  override fun deserialize(decoder: Decoder): LocalTime {
    val string = decoder.decodeString()
    val format = LocalTime.Formats.ISO
    // the ISO format is parsed directly with java.time
    return if (format === LocalTime.Formats.ISO) {
      try {
        // java.time accepts hour-minute text with optional seconds and fraction, and it rejects
        // out-of-range fields such as hour 24.
        java.time.LocalTime.parse(string).toKotlinLocalTime()
      } catch (e: DateTimeParseException) {
        // The java.time exception is wrapped so that callers only have to handle the
        // kotlinx.datetime DateTimeFormatException type.
        throw DateTimeFormatException(e)
      }
    } else format.parse(string)
  }
}
