/*
 * Checks how query parameter objects become maps and request bodies: PageQuery, the month range
 * from DateRangeFactory, and ClientEmailBody read back through RemoteApiMapper.
 */
package com.fenmefen.fenmefen.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenmefen.fenmefen.RemoteApiMapper;
import com.fenmefen.fenmefen.query.params.ClientEmailBody;
import com.fenmefen.fenmefen.query.params.PageQuery;
import com.fenmefen.fenmefen.serialization.DateRangeFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class QueryParamsTest {

    @Test
    public void pageQuerySendsNothingUntilSetThenBothValues() {
        assertTrue(new PageQuery().isEmpty());

        // Setting only the page size also sends pageIndex, filled in as 0.
        assertEquals(Map.of("pageIndex", "0", "pageSize", "1000"),
                new HashMap<>(new PageQuery().setPageSize(1000)));
    }

    @Test
    public void monthRangeIsSentAsFirstAndLastDay() {
        // The result depends on the default zone, so the test pins it to UTC. The finally block
        // restores the old zone so that later tests keep theirs.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            long midFebruary = new DateTime(2024, 2, 15, 10, 30, DateTimeZone.UTC).getMillis();

            // A moment in the middle of a leap-year February gives its first day and day 29.
            assertEquals(Map.of("starts_at", "2024-02-01", "ends_at", "2024-02-29"),
                    new HashMap<>(DateRangeFactory.forMonth(midFebruary)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void clientEmailBodyStaysValidJsonForAnyEmail() throws Exception {
        // The quote and backslash must be escaped in the JSON body for the email to read back
        // unchanged.
        String email = "o\"brien\\x@example.org";

        String body = new ClientEmailBody(email).toString();

        assertEquals(email, RemoteApiMapper.create().readTree(body).path("client").path("email").asText());
    }
}
