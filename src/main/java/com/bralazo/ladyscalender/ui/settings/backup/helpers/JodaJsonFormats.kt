/*
 * Serializers and deserializers that let Jackson store Joda LocalDate and LocalDateTime values as
 * JSON strings in the backup. Each serializer writes the value's toString(). Its partner
 * deserializer reads the token's text and passes it to the matching Joda parse. So a value written
 * by one class reads back through the other.
 */
package com.bralazo.ladyscalender.ui.settings.backup.helpers

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

/**
 * Jackson (de)serializers that write Joda dates in the backup JSON as ISO text:
 * LocalDate as "yyyy-MM-dd", LocalDateTime as "yyyy-MM-ddTHH:mm:ss.SSS".
 */
object JodaJsonFormats {

    class LocalDateSerializer : JsonSerializer<LocalDate>() {
        override fun serialize(value: LocalDate, gen: JsonGenerator, serializers: SerializerProvider) {
            gen.writeString(value.toString())
        }
    }

    class LocalDateTimeSerializer : JsonSerializer<LocalDateTime>() {
        override fun serialize(value: LocalDateTime, gen: JsonGenerator, serializers: SerializerProvider) {
            gen.writeString(value.toString())
        }
    }

    /**
     * Text that Joda cannot parse as a date makes parse throw. Reading the backup then stops at
     * that value rather than substituting a default date.
     */
    class LocalDateDeserializer : JsonDeserializer<LocalDate>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext): LocalDate =
                LocalDate.parse(parser.valueAsString)
    }

    /**
     * Parsed with LocalDateTime.parse, the counterpart of toString in the serializer above. A
     * date-only string yields midnight of that day.
     */
    class LocalDateTimeDeserializer : JsonDeserializer<LocalDateTime>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext): LocalDateTime =
                LocalDateTime.parse(parser.valueAsString)
    }
}
