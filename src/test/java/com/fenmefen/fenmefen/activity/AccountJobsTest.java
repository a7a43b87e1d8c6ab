/*
 * Runs MainActivity through login, password reset, the no-account screen, the privacy web page and
 * logout, with GateOpen's shadows and a Geocoder shadow that each test fills. Activities come from
 * the private start, which ends the previous activity before calling AppDriver.launch and leaves
 * the controller for the @After end to destroy. Network calls reach the shared server from
 * StandInBackend. Tests therefore count its recorded resets from a starting size and check tokens
 * over plain HTTP, while AppDriver.await idles the main looper until an answer has been applied to
 * the screen.
 */
package com.fenmefen.fenmefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.StandInBackend;
import com.fenmefen.fenmefen.fragment.ChargePointsFragment;
import com.fenmefen.fenmefen.fragment.ForgotPasswordFragment;
import com.fenmefen.fenmefen.fragment.LoginFragment;
import com.fenmefen.fenmefen.fragment.NoAccountScreenFragment;
import com.fenmefen.fenmefen.fragment.WebViewFragment;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.session.Session;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Account jobs behind the gate: log in with roles, reset password, no account, privacy page, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class,
        AccountJobsTest.ShadowPlacesGeocoder.class}, instrumentedPackages = "com.fenmefen.fenmefen.util")
public class AccountJobsTest {

    // The activity of the running test, or null; it is held so it can be paused, stopped and
    // destroyed before the next one starts.
    private ActivityController<MainActivity> controller;

    /** A Geocoder that knows the addresses a test puts at exact coordinates (Robolectric's answers per instance). */
    @Implements(Geocoder.class)
    public static class ShadowPlacesGeocoder {
        /**
         * Static, so addresses stay across tests in the sandbox until a test clears the list.
         */
        static final List<Address> PLACES = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address place : PLACES) {
                // Coordinates must match exactly as doubles; with maxResults 1 and two matching
                // places, only the first one added is returned.
                if (place.getLatitude() == latitude && place.getLongitude() == longitude && found.size() < maxResults) {
                    found.add(place);
                }
            }
            // No match gives an empty list, not null.
            return found;
        }
    }

    @Test
    public void userLogsInAndSeesTheFullMenuAndTheirEmail() throws Exception {
        MainActivity activity = start();
        // After logging in through the form, the user must see the full menu, the charge point map
        // and their email in the drawer header.
        AppDriver.login(activity, AppDriver.STANDARD_USER);
        assertTrue(Session.getInstance().isLoggedIn());
        assertTrue(AppDriver.visible(activity, R.id.nav_profile));
        assertFalse(AppDriver.visible(activity, R.id.nav_login));
        assertTrue(AppDriver.shown(activity) instanceof ChargePointsFragment);
        assertEquals(AppDriver.STANDARD_USER, headerText(activity));
    }

    @Test
    public void loginFormRefusesBadInputAndWrongCredentials() throws Exception {
        MainActivity activity = start();
        AppDriver.open(activity, R.id.nav_login);
        // The password is long enough, so only the empty email can cause the error.
        assertError(activity, R.id.login_email, "", "secret-1", R.id.login_login, R.string.VALIDATION_EMAIL_EMPTY);
        // An address with no domain part gets the not-valid message.
        assertError(activity, R.id.login_email, "anna.berger", "secret-1", R.id.login_login, R.string.VALIDATION_EMAIL_NOT_VALID);
        type(activity, R.id.login_email, AppDriver.STANDARD_USER);
        // With email null, the valid address typed above stays; five characters fail, and the
        // message is formatted with 6.
        assertError(activity, R.id.login_password, null, "12345", R.id.login_login,
                activity.getString(R.string.VALIDATION_TOO_SHORT_PASSWORD, 6));
        // The password is long enough but wrong, so the refusal comes from the server.
        type(activity, R.id.login_password, "berlin-2023");
        activity.findViewById(R.id.login_login).performClick();
        EditText email = activity.findViewById(R.id.login_email);
        // Waits for both the error and the re-enabled field, so the checks run only after the
        // answer has been handled.
        AppDriver.await(() -> email.getError() != null && email.isEnabled());
        String incorrect = activity.getString(R.string.VALIDATION_CREDENTIALS_INCORRECT);
        assertEquals(incorrect, email.getError().toString());
        assertEquals(incorrect, ((EditText) activity.findViewById(R.id.login_password)).getError().toString());
        // A refused login leaves no session and keeps the login item in the menu.
        assertFalse(Session.getInstance().isLoggedIn());
        assertTrue(AppDriver.visible(activity, R.id.nav_login));
    }

    @Test
    public void fleetManagerIsRefusedAndGetsNoSession() throws Exception {
        MainActivity activity = start();
        AppDriver.open(activity, R.id.nav_login);
        type(activity, R.id.login_email, AppDriver.FLEET_MANAGER);
        type(activity, R.id.login_password, AppDriver.password(AppDriver.FLEET_MANAGER));
        activity.findViewById(R.id.login_login).performClick();
        // The refusal comes as a dialog, not as field errors.
        AppDriver.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.DIALOG_ERROR_FLEET_MANAGER_MESSAGE), shadowOf(dialog).getMessage().toString());
        assertFalse(Session.getInstance().isLoggedIn());
        assertTrue(AppDriver.visible(activity, R.id.nav_login));
        assertFalse(AppDriver.visible(activity, R.id.nav_logout));
        // The login screen stays shown.
        assertTrue(AppDriver.shown(activity) instanceof LoginFragment);
    }

    @Test
    public void passwordResetIsValidatedSentAndConfirmed() throws Exception {
        MainActivity activity = start();
        AppDriver.open(activity, R.id.nav_login);
        activity.findViewById(R.id.login_forgot_pass).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppDriver.shown(activity) instanceof ForgotPasswordFragment);
        // The server is shared by all tests, so resets are counted from this size rather than from
        // zero.
        int before = StandInBackend.get().getPasswordResets().size();
        // With the password null, only the reset field is typed; an address ending in @ is
        // refused, and the later before + 1 check shows no reset was recorded for it.
        assertError(activity, R.id.forgot_password_email, "tom.hughes@", null, R.id.forgot_password_reset_button,
                R.string.VALIDATION_EMAIL_NOT_VALID);
        type(activity, R.id.forgot_password_email, "tom.hughes@example.co.uk");
        activity.findViewById(R.id.forgot_password_reset_button).performClick();
        AppDriver.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(before + 1, StandInBackend.get().getPasswordResets().size());
        // The new entry, at index before, records the submitted address under email.
        assertEquals("tom.hughes@example.co.uk", StandInBackend.get().getPasswordResets().get(before).get("email"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.PASSWORD_SUCCESS_MESSAGE), shadowOf(dialog).getMessage().toString());
        // Confirming the dialog returns to the login screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppDriver.shown(activity) instanceof LoginFragment);
        // An address without an account: the server's refusal is shown, and the screen goes back.
        activity.findViewById(R.id.login_forgot_pass).performClick();
        ShadowLooper.idleMainLooper();
        type(activity, R.id.forgot_password_email, "nobody@example.com");
        activity.findViewById(R.id.forgot_password_reset_button).performClick();
        // Waits for the return to login rather than for a dialog, because this failure shows a
        // toast.
        AppDriver.await(() -> AppDriver.shown(activity) instanceof LoginFragment);
        // The toast adds a space to every message.
        assertEquals(activity.getString(R.string.GENERAL_NETWORK_ERROR) + " ", ShadowToast.getTextOfLatestToast());
        // The refused address adds no entry.
        assertEquals(before + 1, StandInBackend.get().getPasswordResets().size());
    }

    @Test
    public void noAccountScreenOffersRegistrationInGreatBritainAndContactElsewhere() throws Exception {
        // Cleared so that addresses added by earlier runs cannot match.
        ShadowPlacesGeocoder.PLACES.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted so the app may read the simulated location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Coordinates tagged GB must show the link button, whose intent carries the registration
        // address as data.
        assertEquals("https://www.evcharging-uk.example/product/smartcable/",
                noAccountChoice(53.4808, -2.2426, "GB", R.id.no_account_link).getData().toString());
        // Coordinates tagged DE show the contact button instead, which sends mail to the support
        // address as the first recipient.
        Intent mail = noAccountChoice(52.52, 13.405, "DE", R.id.no_account_contact);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@evcharging-uk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    // Sets a location and a matching geocoder address, launches the app, opens the no-account
    // screen and taps the button expected for that country. It checks that the other button is
    // gone, then returns the intent the tap started.
    private Intent noAccountChoice(double lat, double lng, String country, int button) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The location is simulated before launch, so it is already in place when the app starts.
        shadowOf((android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Address address = new Address(Locale.ENGLISH);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setCountryCode(country);
        // Added at the very coordinates simulated, because the shadow geocoder matches only exact
        // values.
        ShadowPlacesGeocoder.PLACES.add(address);
        MainActivity activity = start();
        AppDriver.open(activity, R.id.nav_login);
        View noAccount = activity.findViewById(R.id.login_no_account);
        assertEquals(View.VISIBLE, noAccount.getVisibility());
        noAccount.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppDriver.shown(activity) instanceof NoAccountScreenFragment);
        View shownButton = activity.findViewById(button);
        // Waits, because the expected button need not be visible yet when the screen opens.
        AppDriver.await(() -> shownButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(button == R.id.no_account_link ? R.id.no_account_contact : R.id.no_account_link).getVisibility());
        shownButton.performClick();
        // This is the intent the tap started; Robolectric records it without launching anything.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void privacyPageLoadsItsAddressAndHandlesButtonsAndLinks() throws Exception {
        MainActivity activity = start();
        AppDriver.open(activity, R.id.nav_login);
        activity.findViewById(R.id.login_privacy).performClick();
        ShadowLooper.idleMainLooper();
        // The privacy button opens a WebViewFragment loading the privacy address.
        assertTrue(AppDriver.shown(activity) instanceof WebViewFragment);
        WebView web = activity.findViewById(R.id.main_web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(activity.getString(R.string.PRIVACY_ADDRESS), shadow.getLastLoadedUrl());
        View back = activity.findViewById(R.id.web_view_previous), forward = activity.findViewById(R.id.web_view_forward);
        View reload = activity.findViewById(R.id.web_view_reload), stop = activity.findViewById(R.id.web_view_stop);
        ProgressBar progress = activity.findViewById(R.id.web_view_progress_bar);
        // A page starts loading: stop on, reload off, progress shown and driven by the page.
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        // ShadowWebView loads nothing, so page events are driven by calling the registered clients
        // directly.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertTrue(stop.isClickable());
        assertFalse(reload.isClickable());
        // There is no history yet, so back is off.
        assertFalse(back.isClickable());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // A link in the page loads in the WebView; once it finishes, back is on and reload replaces stop.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/imprint"));
        assertEquals("https://www.example.com/imprint", shadow.getLastLoadedUrl());
        // Two history entries, with the imprint page last, let back become active while forward
        // stays off.
        shadow.pushEntryToHistory(activity.getString(R.string.PRIVACY_ADDRESS));
        shadow.pushEntryToHistory("https://www.example.com/imprint");
        shadow.getWebViewClient().onPageFinished(web, "https://www.example.com/imprint");
        assertTrue(back.isClickable());
        assertEquals(1.0f, back.getAlpha(), 0f);
        assertFalse(forward.isClickable());
        assertTrue(reload.isClickable());
        assertFalse(stop.isClickable());
        assertEquals(View.GONE, progress.getVisibility());
        // The back and reload taps must each reach the WebView exactly once.
        back.performClick();
        reload.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getReloadInvocations());
        // mailto: and tel: links go to the e-mail app and the dialler.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:privacy@example.com"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:privacy@example.com", mail.getDataString());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:+4930123456"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4930123456", dial.getDataString());
        // Neither the mailto nor the tel link was loaded into the WebView.
        assertEquals("https://www.example.com/imprint", shadow.getLastLoadedUrl());
    }

    @Test
    public void logoutRevokesTheTokenAndReturnsToTheGuestMap() throws Exception {
        MainActivity activity = start();
        AppDriver.login(activity, AppDriver.STANDARD_USER);
        String token = RemoteApi.getAccessToken();
        assertEquals(200, meStatus(token));
        AppDriver.open(activity, R.id.nav_logout);
        // Logout answers asynchronously, and the login item coming back marks it done.
        AppDriver.await(() -> AppDriver.visible(activity, R.id.nav_login));
        assertEquals(401, meStatus(token));
        assertFalse(Session.getInstance().isLoggedIn());
        assertNull(Session.getInstance().getUsername());
        assertFalse(AppDriver.visible(activity, R.id.nav_logout));
        assertTrue(AppDriver.shown(activity) instanceof ChargePointsFragment);
        // After logout, the header falls back to the app name.
        assertEquals(activity.getString(R.string.GENERAL_APP_NAME), headerText(activity));
    }

    @Test
    public void logoutOfflineShowsNoInternetAndKeepsTheSession() throws Exception {
        MainActivity activity = start();
        AppDriver.login(activity, AppDriver.STANDARD_USER);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the real network can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver.open(activity, R.id.nav_logout);
        assertEquals(activity.getString(R.string.VALIDATION_NO_INTERNET), ShadowToast.getTextOfLatestToast());
        // The session survives a logout attempt made without internet.
        assertTrue(Session.getInstance().isLoggedIn());
        // Back online, logging out works.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        AppDriver.open(activity, R.id.nav_logout);
        AppDriver.await(() -> AppDriver.visible(activity, R.id.nav_login));
    }

    /**
     * As AppDriver.start, and the activity ends with the test: the event bus outlives the sandbox's
     * activities, and a logout event would reach those of earlier tests.
     */
    private MainActivity start() throws Exception {
        // Ending the earlier activity first lets one test start more than once, as noAccountChoice
        // does twice.
        end();
        controller = AppDriver.launch();
        return controller.get();
    }

    @After
    public void end() {
        // Null when the test never started an activity or when start has already ended it.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private static int meStatus(String token) throws Exception {
        // The token goes as a query parameter to the server address that StandInBackend put in
        // server.url.
        URL url = new URL(System.getProperty("server.url") + "api/v1/me?access_token=" + token);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // getResponseCode returns 4xx codes such as 401 rather than throwing, so the revoked
            // case can be asserted.
            return connection.getResponseCode();
        } finally {
            // Disconnecting in finally releases the connection even when reading the code fails.
            connection.disconnect();
        }
    }

    private static String headerText(MainActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // This is the text in the drawer's first header.
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_header_text)).getText().toString();
    }

    private static void type(MainActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Types the e-mail (and password, when given), taps the button and expects the error on the field. */
    private static void assertError(MainActivity activity, int errorField, String email, String password, int button, Object error) {
        if (email != null) {
            // The email goes to the login field or the reset field, depending on which button is
            // tapped.
            type(activity, button == R.id.login_login ? R.id.login_email : R.id.forgot_password_email, email);
        }
        if (password != null) {
            // The password always goes to the login field, so reset checks pass null.
            type(activity, R.id.login_password, password);
        }
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        // The error is either a string resource id, as for the fixed messages, or text that is
        // already formatted, as for the minimum-length message.
        String expected = error instanceof Integer ? activity.getString((Integer) error) : (String) error;
        // String.valueOf turns a missing error into "null", so the assertion fails with a message
        // instead of a NullPointerException.
        assertEquals(expected, String.valueOf(((EditText) activity.findViewById(errorField)).getError()));
        assertFalse(Session.getInstance().isLoggedIn());
    }
}
