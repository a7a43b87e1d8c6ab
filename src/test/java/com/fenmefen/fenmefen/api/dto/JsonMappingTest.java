/*
 * Round-trips DTOs through the ObjectMapper built by RemoteApiMapper.create(), with no Android
 * runtime. Joda DateTimes must be written as ISO-8601 strings with milliseconds and a Z suffix,
 * and read back equal. Nested contract DTOs must map while unknown fields are skipped. Token must
 * read snake_case OAuth names. PushNotificationSettings must be written under the names ProfileDto
 * reads.
 */
package com.fenmefen.fenmefen.api.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenmefen.fenmefen.RemoteApiMapper;
import com.fenmefen.fenmefen.model.Token;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class JsonMappingTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own mapper.
     */
    private final ObjectMapper mapper = RemoteApiMapper.create();

    @Test
    public void dateTimesAreWrittenAsIsoStringsAndReadBack() throws Exception {
        MmAttributionDTO attribution = new MmAttributionDTO();
        attribution.setMmId("MM-1");
        attribution.setValidFrom(new DateTime(2024, 3, 5, 14, 40, DateTimeZone.UTC));

        String json = mapper.writeValueAsString(attribution);

        // The date must be written as a string, not as an epoch number; the JSON itself is the
        // failure message.
        assertTrue(json, json.contains("\"validFrom\":\"2024-03-05T14:40:00.000Z\""));
        // Joda's DateTime.equals also compares the zone, so this holds only if the mapper reads
        // the string back in UTC.
        assertEquals(attribution, mapper.readValue(json, MmAttributionDTO.class));
    }

    @Test
    public void contractMapsItsNestedDtosAndIgnoresUnknownFields() throws Exception {
        // unknownField has no property on ContractDto, so the read succeeds only if the mapper
        // ignores unknown properties.
        String json = "{\"contractNumber\":\"C-7\",\"unknownField\":{\"x\":1},"
                + "\"currentTariff\":{\"name\":\"Flat\",\"priceConsumption\":{\"value\":0.39,\"currency\":\"EUR\"}},"
                + "\"mmAttributions\":[{\"mmId\":\"MM-1\",\"validFrom\":\"2024-01-01T00:00:00.000Z\"}],"
                + "\"tariffAttributions\":[{\"productName\":\"Eco\",\"validFrom\":\"2024-01-01T00:00:00.000Z\"}]}";

        ContractDto contract = mapper.readValue(json, ContractDto.class);

        // A delta of 0 demands exactly the double parsed from 0.39.
        assertEquals(0.39, contract.getCurrentTariff().getPriceConsumption().getValue(), 0);
        assertEquals("EUR", contract.getCurrentTariff().getPriceConsumption().getCurrency());
        assertEquals("MM-1", contract.getMmAttributions().get(0).getMmId());
        assertEquals("Eco", contract.getTariffAttributions().get(0).getProductName());
        // isEqual compares instants only, so the times of the two nested lists are compared
        // whatever zone each was read in.
        assertTrue(contract.getTariffAttributions().get(0).getValidFrom()
                .isEqual(contract.getMmAttributions().get(0).getValidFrom()));
        // Two reads of the same JSON are equal all the way down the nested DTOs.
        ContractDto again = mapper.readValue(json, ContractDto.class);
        // Equal values and equal hash codes from two separate reads show that equals and hashCode
        // reach into the nested tariff and attribution objects.
        assertEquals(contract, again);
        assertEquals(contract.hashCode(), again.hashCode());
    }

    @Test
    public void tokenReadsTheOAuthFieldNames() throws Exception {
        // expires_in is present but not asserted; the read must still accept it.
        Token token = mapper.readValue("{\"access_token\":\"at\",\"token_type\":\"bearer\","
                + "\"refresh_token\":\"rt\",\"expires_in\":3600}", Token.class);

        assertEquals("at", token.getAccessToken());
        assertEquals("rt", token.getRefreshToken());
    }

    @Test
    public void pushSettingsAreSentUnderTheProfileFieldNames() throws Exception {
        PushNotificationSettings settings = new PushNotificationSettings();
        settings.setTimeZone("Europe/Berlin");
        settings.setLocale("de_de");
        settings.setCanReceivePushNotifications(true);

        // Written as PushNotificationSettings and read as ProfileDto, the three values survive
        // only if both classes use the same JSON names.
        ProfileDto profile = mapper.readValue(mapper.writeValueAsString(settings), ProfileDto.class);

        assertEquals("Europe/Berlin", profile.getTimeZone());
        assertEquals("de_de", profile.getLocale());
        assertTrue(profile.isCanReceivePushNotifications());
    }
}
