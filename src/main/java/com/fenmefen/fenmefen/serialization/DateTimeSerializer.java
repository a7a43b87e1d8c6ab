/*
 * Jackson serializer that writes a Joda DateTime as the string from its toString, an ISO-8601
 * timestamp with milliseconds and zone offset.
 */
package com.fenmefen.fenmefen.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.joda.time.DateTime;

public class DateTimeSerializer extends StdSerializer<DateTime> {
    public DateTimeSerializer() {
        super(DateTime.class);
    }

    @Override
    public void serialize(
            final DateTime value,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException, JsonProcessingException {
        // A null value makes this method write nothing, not a JSON null.
        if (value != null) {
            jgen.writeString(value.toString());
        }
    }
}
