package com.fenmefen.fenmefen;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.fenmefen.fenmefen.serialization.DateTimeSerializer;

import org.joda.time.DateTime;

/**
 * The ObjectMapper that network/RemoteApi's constructor builds for its Retrofit converters,
 * configured the same way (RemoteApi keeps its mapper to itself).
 */
public final class RemoteApiMapper {

    public static ObjectMapper create() {
        final ObjectMapper mapper = new ObjectMapper();
        final SimpleModule module = new JodaModule();
        // Added to the same module after JodaModule's own serializers, so it takes DateTime in
        // place of Joda's.
        module.addSerializer(DateTime.class, new DateTimeSerializer());
        mapper.registerModule(module);
        // Fields the server adds that the DTOs lack are ignored instead of failing the parse.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }
}
