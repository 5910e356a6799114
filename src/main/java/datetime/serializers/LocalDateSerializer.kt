/*
 * Serializes a LocalDate as its ISO text. Decoding parses the text with java.time and converts the
 * result to the kotlinx.datetime LocalDate, so both directions use the same ISO year-month-day
 * form.
 */
package datetime.serializers

import java.time.format.DateTimeParseException
import kotlinx.datetime.DateTimeFormatException
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toKotlinLocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateSerializer : KSerializer<LocalDate> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.LocalDate", PrimitiveKind.STRING)
  override fun serialize(encoder: Encoder, value: LocalDate) = encoder.encodeString(value.toString())
  override fun deserialize(decoder: Decoder): LocalDate {
    val string = decoder.decodeString()
    val format = LocalDate.Formats.ISO
    // the ISO format is parsed directly with java.time
    return if (format === LocalDate.Formats.ISO) {
      try {
        // java.time parsing rejects impossible values, such as a month of 13, as well as text that
        // is not in the ISO form.
        java.time.LocalDate.parse(string).toKotlinLocalDate()
      } catch (e: DateTimeParseException) {
        // The java.time exception is wrapped so that callers only have to handle the
        // kotlinx.datetime DateTimeFormatException type.
        throw DateTimeFormatException(e)
      }
    } else format.parse(string)
  }
}
