/*
 * Serializes a DatePeriod as a single string using its toString form, and reads it back by parsing
 * a general date-time period. Decoding succeeds only when the parsed result is date-based; any
 * other period is rejected with a SerializationException.
 */
package datetime.serializers

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DateTimePeriod
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DatePeriodSerializer : KSerializer<DatePeriod> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlinx.datetime.DatePeriod", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: DatePeriod) = encoder.encodeString(value.toString())
    override fun deserialize(decoder: Decoder): DatePeriod {
        val stringRepresentation = decoder.decodeString()
        // DateTimePeriod.parse accepts time parts too, so a text with hours yields a period that
        // fails the DatePeriod cast below.
        val parsed = DateTimePeriod.parse(stringRepresentation)
        return parsed as? DatePeriod
            ?: throw SerializationException("$parsed is not a date-based period")
    }
}
