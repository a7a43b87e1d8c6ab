/*
 * Drives RemoteApi through its DataApi callbacks against the server returned by StandInBackend,
 * covering login, the session check, token refresh, filtered and paged queries, HTTP errors and
 * the offline case. Each test starts logged out, and the @After method restores a one-hour token
 * lifetime because some tests shorten it. Requests go through call(), which passes an Outcome as
 * the callback and waits on it while idling the main looper, so callbacks posted to the main
 * thread get delivered. Session.getInstance() and the static token accessors of RemoteApi show
 * what a call left behind.
 */
package com.fenmefen.fenmefen.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fenmefen.R;
import com.fenmefen.fenmefen.StandInBackend;
import com.fenmefen.fenmefen.UbiApp;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.api.dto.InvoiceDocumentDto;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.api.dto.ProfileDto;
import com.fenmefen.fenmefen.api.dto.external.MeDto;
import com.fenmefen.fenmefen.events.EventBus;
import com.fenmefen.fenmefen.events.EventKey;
import com.fenmefen.fenmefen.model.Token;
import com.fenmefen.fenmefen.query.params.DateRangeQuery;
import com.fenmefen.fenmefen.query.params.PageQuery;
import com.fenmefen.fenmefen.query.params.SortQuery;
import com.fenmefen.fenmefen.session.Session;

import io.reactivex.disposables.Disposable;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import backend.StandInServer;

/** RemoteApi, its interceptors, RequestQueue and the session against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {

    private StandInServer server;
    private DataApi api;

    /**
     * Clears the session of the RemoteApi instance, so no test starts with tokens from an earlier
     * one.
     */
    @Before
    public void logOut() throws Exception {
        server = StandInBackend.get();
        api = RemoteApi.getInstance();
        RemoteApi.getInstance().clearSession();
    }

    /**
     * Puts the lifetime back to one hour, so a zero lifetime set inside a test does not reach the
     * logins of later tests.
     */
    @After
    public void resetTokenLifetime() {
        server.setTokenLifetime(Duration.ofHours(1));
    }

    /** Collects one callback's outcome, idling the main looper while it waits. */
    static final class Outcome<T> implements DataApi.ResultCallback<T> {
        /**
         * These fields are volatile because the callback may write them on a different thread from
         * the one polling in await().
         */
        volatile boolean done;
        volatile T result;
        volatile String error;

        @Override
        public void onResult(T value) {
            result = value;
            done = true;
        }

        @Override
        public void onError(String message) {
            error = message;
            done = true;
        }

        /**
         * Polls up to 200 rounds, each idling the main looper and then sleeping 50 ms. A call
         * therefore gets about 10 seconds of waiting before the test fails with "no callback".
         */
        Outcome<T> await() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue("no callback", done);
            return this;
        }
    }

    /**
     * Passes a fresh Outcome to the request as its callback and returns only once that callback
     * has fired.
     */
    private static <T> Outcome<T> call(Consumer<DataApi.ResultCallback<T>> request) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        request.accept(outcome);
        return outcome.await();
    }

    private Token login(String email, String password) throws InterruptedException {
        // Any login error fails the test here, so callers can use the returned token directly.
        Outcome<Token> outcome = call(cb -> api.login(email, password, "fcm-test", cb));
        assertNull(outcome.error);
        return outcome.result;
    }

    @Test
    public void loginHoldsAcrossSessionCheckAndFetchesTheUser() throws Exception {
        Token token = login("anna.berger@example.com", "berlin-2024");
        assertNotNull(token.getAccessToken());

        // isLoggedIn() reloads the tokens from the preferences that the login saved.
        assertTrue(Session.getInstance().isLoggedIn());
        assertEquals(token.getAccessToken(), RemoteApi.getAccessToken());
        assertEquals("anna.berger@example.com", Session.getInstance().getUsername());

        // The explicit type argument lets call() fix the callback type for the method reference.
        MeDto me = RemoteApiTest.<MeDto>call(api::fetchMe).result;
        assertEquals("100234", me.getClientNumber());
        assertEquals("standard_user", me.getRole());
    }

    @Test
    public void wrongPasswordReachesTheErrorPath() throws Exception {
        Outcome<Token> outcome = call(cb -> api.login("anna.berger@example.com", "wrong", "fcm-test", cb));
        assertNull(outcome.result);
        assertNotNull(outcome.error);
        assertFalse(Session.getInstance().isLoggedIn());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        // Tokens issued under a zero lifetime are already expired, so the next call has to refresh
        // them first. The lifetime goes back to one hour before that refresh, so the new pair
        // stays valid.
        server.setTokenLifetime(Duration.ZERO);
        Token first = login("anna.berger@example.com", "berlin-2024");
        server.setTokenLifetime(Duration.ofHours(1));

        assertNotNull(RemoteApiTest.<ProfileDto>call(api::fetchProfile).result);
        String refreshed = RemoteApi.getAccessToken();
        // Both tokens differ from the login pair, so the refresh replaced the access token and the
        // refresh token.
        assertNotEquals(first.getAccessToken(), refreshed);
        assertNotEquals(first.getRefreshToken(), RemoteApi.getRefreshToken());
        // The refreshed pair was saved: a session check, which reloads it, still holds it.
        assertTrue(Session.getInstance().isLoggedIn());
        assertEquals(refreshed, RemoteApi.getAccessToken());
    }

    @Test
    public void failedRefreshEndsTheSession() throws Exception {
        List<Object> events = new CopyOnWriteArrayList<>();
        // Collects every event published on the bus while the refresh fails.
        Disposable subscription = EventBus.getInstance().getSubject().subscribe(events::add);
        server.setTokenLifetime(Duration.ZERO);
        login("anna.berger@example.com", "berlin-2024");
        // A refresh token the server never issued, together with the expired access token, makes
        // the refresh fail.
        RemoteApi.setRefreshToken("never-issued");

        Outcome<ProfileDto> outcome = call(api::fetchProfile);
        assertEquals(UbiApp.getInstance().getString(R.string.GENERAL_NETWORK_ERROR), outcome.error);
        // Stops listening before the list is checked.
        subscription.dispose();
        // A failed refresh is expected to publish at least one EventKey, drop the access token and
        // leave the session logged out. The caller sees only the general network-error text.
        assertTrue(events.stream().anyMatch(e -> e instanceof EventKey));
        assertNull(RemoteApi.getAccessToken());
        assertFalse(Session.getInstance().isLoggedIn());
    }

    @Test
    public void chargingProcessesAreFilteredPagedAndSortedByTheQueryObjects() throws Exception {
        login("anna.berger@example.com", "berlin-2024");
        // Takes the first MM whose active flag is Boolean.TRUE, so a null flag counts as inactive.
        // get() throws if no MM is active.
        String mmId = RemoteApiTest.<List<MmDto>>call(api::fetchMms).result.stream()
                .filter(mm -> Boolean.TRUE.equals(mm.getActive())).findFirst().get().getMmId();
        // The range runs from three months ago to one month ago, each at the start of the day in
        // the default zone.
        DateTime from = DateTime.now().minusMonths(3).withTimeAtStartOfDay();
        DateTime to = DateTime.now().minusMonths(1).withTimeAtStartOfDay();

        // Empty query objects give an unfiltered total for the filtered count to be compared
        // against.
        MmDto all = RemoteApiTest.<MmDto>call(cb -> api.fetchChargingProcesses(mmId, new DateRangeQuery(),
                new PageQuery(), new SortQuery(), cb)).result;
        MmDto page = RemoteApiTest.<MmDto>call(cb -> api.fetchChargingProcesses(mmId,
                new DateRangeQuery().setFrom(from).setTo(to), new PageQuery().setPageSize(3), new SortQuery(), cb)).result;

        long inRange = page.getChargingProcesses().getTotalNumberOfItems();
        // More than 3 processes in range but only 3 returned shows that paging applied. A count
        // below the unfiltered total shows that the date filter applied.
        assertTrue(inRange > 3 && inRange < all.getChargingProcesses().getTotalNumberOfItems());
        List<ChargingProcessDto> items = page.getChargingProcesses().getItems();
        assertEquals(3, items.size());
        for (int i = 0; i < items.size(); i++) {
            DateTime startsAt = items.get(i).getStartsAt();
            assertFalse(startsAt.isBefore(from.minusDays(1)) || startsAt.isAfter(to.plusDays(2)));
            // Newest first when the SortQuery names no column.
            assertTrue(i == 0 || !startsAt.isAfter(items.get(i - 1).getStartsAt()));
        }
    }

    @Test
    public void httpErrorReachesTheErrorCallback() throws Exception {
        login("anna.berger@example.com", "berlin-2024");
        // With these arguments the invoice request fails over HTTP. onError then receives the
        // general network-error text, not a message from the server.
        Outcome<InvoiceDocumentDto> outcome = call(cb -> api.fetchInvoiceDocument("INV-0", "none", cb));
        assertNull(outcome.result);
        assertEquals(UbiApp.getInstance().getString(R.string.GENERAL_NETWORK_ERROR), outcome.error);
    }

    @Test
    public void offlineRequestFailsWithNoInternet() throws Exception {
        Context context = UbiApp.getInstance();
        // With no active network and no login, the expected error is the no-internet text instead
        // of the network-error text.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Outcome<ProfileDto> outcome = call(api::fetchProfile);
        assertEquals(context.getString(R.string.VALIDATION_NO_INTERNET), outcome.error);
    }
}
