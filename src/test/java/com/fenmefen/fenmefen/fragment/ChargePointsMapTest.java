/*
 * Exercises ChargePointsFragment and the screens it opens, from MainActivity through AppDriver.
 * The points come from the server of StandInBackend; locations and connectivity come from
 * Robolectric shadows. ShadowPlaces answers Geocoder lookups from a static list, and ShadowDup
 * lets EXIF reading of a picked photo run on the host. setUp sends RxJava's computation scheduler
 * to a TestScheduler, rebuilds three singletons, seeds two places in Great Britain and sets all
 * four filter flags; tearDown undoes the scheduler and singletons. Every wait goes through settle,
 * which runs due scheduler actions and the main looper until a condition holds. loadArea adds the
 * one-second debounce step before settle. Pins are read by reflection from the fragment's private
 * map.
 */
package com.fenmefen.fenmefen.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.StandInBackend;
import com.fenmefen.fenmefen.activity.GateOpen;
import com.fenmefen.fenmefen.activity.MainActivity;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.fragment.marker.SsoMarkerItem;
import com.fenmefen.fenmefen.network.RequestQueue;
import com.fenmefen.fenmefen.util.ExternalSsoRepository;
import com.fenmefen.fenmefen.util.LocationManager;
import com.fenmefen.fenmefen.util.PreferenceStore;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.SphericalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The charge point map jobs from MainActivity behind the gate, against the stand-in back
 * end and the map and location stand-ins. RxJava's computation scheduler is a TestScheduler, so
 * the map's 1 s search debounce fires when a test moves its clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class,
        ChargePointsMapTest.ShadowPlaces.class, ChargePointsMapTest.ShadowDup.class}, instrumentedPackages = "com.fenmefen.fenmefen.util")
public class ChargePointsMapTest {

    // Point of the Camden Town place and of the point UK-LON-001, as the route intent's
    // coordinates show, so searches and taps land on it.
    static final LatLng CAMDEN = new LatLng(51.539, -0.1426);
    // Preference keys of the four map filters; setUp sets each flag, so every pin shows at the
    // start of a test.
    static final String[] FILTERS = {"filter_occupied", "filter_inactive", "filter_smart_cable", "filter_direct_access"};

    /** The Geocoder's answers: places by name, and the country of a point near one. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        /**
         * Static because Robolectric creates the shadow instances itself; setUp clears and refills
         * the list for each test.
         */
        static final List<Address> PLACES = new ArrayList<>();

        /**
         * Returns every place whose feature name matches, ignoring case and the max count; an
         * unknown name gives an empty list, which the app reports in a toast.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Address place : PLACES) {
                if (place.getFeatureName().equalsIgnoreCase(name)) found.add(place);
            }
            return found;
        }

        /**
         * A place is near when both coordinates differ by under half a degree, so a point in
         * London yields both seeded places and their GB code, while a point in Berlin yields none.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> found = new ArrayList<>();
            for (Address place : PLACES) {
                if (Math.abs(place.getLatitude() - lat) < 0.5 && Math.abs(place.getLongitude() - lng) < 0.5) found.add(place);
            }
            return found;
        }
    }

    /** The host lacks the native dup(2) under the EXIF reader of a picked photo: it reads the same descriptor. */
    @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
    public static class ShadowDup extends ShadowLinux {
        @Implementation
        protected FileDescriptor dup(FileDescriptor descriptor) {
            return descriptor;
        }
    }

    // Time-based operators on the computation scheduler run only when a test advances this clock
    // or triggers its due actions.
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        // Installed before any activity starts, so operators created during start already use the
        // test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // A previous test may have left these singletons holding its own state and pending
        // requests.
        resetSingletons();
        ShadowPlaces.PLACES.clear();
        ShadowPlaces.PLACES.add(place("London", 51.5072, -0.1276, "GB"));
        ShadowPlaces.PLACES.add(place("Camden Town", CAMDEN.latitude, CAMDEN.longitude, "GB"));
        // PreferenceStore outlives a test, so the flags cleared in the filter test would otherwise
        // carry over.
        for (String filter : FILTERS) PreferenceStore.getInstance().setFlag(filter, true);
    }

    @After
    public void tearDown() throws Exception {
        // reset removes the scheduler handler, so later test classes get RxJava's own schedulers
        // again.
        RxJavaPlugins.reset();
        resetSingletons();
    }

    @Test
    public void mapLoadsThePointsInTheCameraBoundsAndTheNewAreaAfterAMove() throws Exception {
        MainActivity activity = start();
        ChargePointsFragment screen = (ChargePointsFragment) AppDriver.shown(activity);
        // The first load covers the camera's starting region around London, where four points are
        // expected.
        loadArea(() -> !pins(screen).isEmpty());
        assertEquals(Set.of("UK-LON-001", "UK-LON-002", "UK-LON-003", "UK-LON-004"), pins(screen));

        // Moving to central Berlin at zoom 11 must start a new debounced load of that area;
        // DE-BER-901 must not be among the pins.
        map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.51, 13.39), 11));
        loadArea(() -> pins(screen).contains("DE-BER-001"));
        assertTrue(pins(screen).containsAll(Set.of("DE-BER-002", "DE-BER-003", "DE-BER-004", "DE-BER-005")));
        assertFalse(pins(screen).contains("DE-BER-901"));
    }

    @Test
    public void filtersHidePinsAndAreKeptForTheNextVisit() throws Exception {
        MainActivity activity = start();
        loadArea(() -> pins((ChargePointsFragment) AppDriver.shown(activity)).size() == 4);
        // search_more opens a popup with the filters and radius buttons; its views are found
        // through the application's latest popup window.
        activity.findViewById(R.id.search_more).performClick();
        View filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clearing the occupied filter drops UK-LON-002; clearing direct access then leaves only
        // UK-LON-004.
        filters.findViewById(R.id.search_filter_occupied).performClick();
        settle(() -> pins((ChargePointsFragment) AppDriver.shown(activity)).equals(Set.of("UK-LON-001", "UK-LON-003", "UK-LON-004")));
        filters.findViewById(R.id.search_filter_direct_access).performClick();
        settle(() -> pins((ChargePointsFragment) AppDriver.shown(activity)).equals(Set.of("UK-LON-004")));

        // Leaving for the imprint and coming back builds a new map screen, which must read the
        // filters back from the preferences.
        AppDriver.open(activity, R.id.nav_imprint);
        AppDriver.open(activity, R.id.nav_charge_points);
        settle(() -> pins((ChargePointsFragment) AppDriver.shown(activity)).equals(Set.of("UK-LON-004")));
        activity.findViewById(R.id.search_more).performClick();
        filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A grey checkbox marks a cleared filter and a green one a set filter.
        assertEquals(R.drawable.checkbox_grey, imageOf(filters, R.id.search_filter_occupied_checkbox));
        assertEquals(R.drawable.checkbox_green, imageOf(filters, R.id.search_filter_inactive_checkbox));
        assertEquals(R.drawable.checkbox_green, imageOf(filters, R.id.search_filter_fenmefen_checkbox));
        assertEquals(R.drawable.checkbox_grey, imageOf(filters, R.id.search_filter_direct_access_checkbox));
    }

    @Test
    public void placeSearchMovesTheCameraAndRadiusButtonsFitIt() throws Exception {
        MainActivity activity = start();
        EditText search = activity.findViewById(R.id.search_edit);
        search.setText("Camden Town");
        // Calling onEditorAction directly runs the search listener without a soft keyboard.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the soft keyboard's search key
        // The camera target must be within one metre of the geocoded Camden Town.
        settle(() -> SphericalUtil.computeDistanceBetween(map(activity).getCameraPosition().target, CAMDEN) < 1);

        search.setText("Atlantis");
        // The Enter key also searches; Atlantis matches no place, so only a toast follows.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("unable to find the place"));

        // In Great Britain the radius buttons are in miles.
        activity.findViewById(R.id.search_more).performClick();
        View zoom = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Because the country of the camera's area is GB, the 10-mile label is shown.
        assertEquals(activity.getString(R.string.SIZE_10MI), ((TextView) zoom.findViewById(R.id.zoom_10)).getText().toString());
        zoom.findViewById(R.id.zoom_10).performClick();
        settle(() -> zoom.findViewById(R.id.zoom_10).isSelected());
        VisibleRegion region = map(activity).getProjection().getVisibleRegion();
        // Ten miles is about 16093 m. The width of the visible region's near edge must be within
        // 500 m of that, so the button fits the radius to the screen.
        assertEquals(16093, SphericalUtil.computeDistanceBetween(region.nearLeft, region.nearRight), 500);
        // Selecting one radius button deselects the others.
        assertFalse(zoom.findViewById(R.id.zoom_5).isSelected());
    }

    @Test
    public void myLocationAsksForThePermissionAndCentresOnTheFix() throws Exception {
        MainActivity activity = start();
        // The map screen asks for the location permissions as soon as it starts, in the order
        // LocationManager.getPermissions() gives.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(LocationManager.getPermissions(), asked.requestedPermissions);

        LatLng fix = new LatLng(51.5054, -0.0235);
        // The grant and the fix come before the permission result, so the fix is already there
        // when the result is handled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocationManager.getPermissions());
        simulateFix(fix);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle(() -> SphericalUtil.computeDistanceBetween(map(activity).getCameraPosition().target, fix) < 1);
        // The first centring on the fix uses zoom 15.
        assertEquals(15f, map(activity).getCameraPosition().zoom, 0.01);

        // A later fix is followed when the user taps the location button.
        LatLng moved = new LatLng(51.5152, -0.1419);
        simulateFix(moved);
        // LocationManager must report the new fix before the tap, so the button follows the later
        // fix rather than the first.
        settle(() -> LocationManager.getLastLatLng().equals(moved));
        activity.findViewById(R.id.fab).performClick();
        settle(() -> SphericalUtil.computeDistanceBetween(map(activity).getCameraPosition().target, moved) < 1);
    }

    @Test
    public void deniedPermissionLeadsToTheAppSettings() throws Exception {
        MainActivity activity = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Both permissions are denied. settle(() -> true) then runs two rounds so the result's
        // work completes.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle(() -> true);
        activity.findViewById(R.id.fab).performClick();
        // With the permission denied, the location button shows a dialog instead of moving the
        // camera.
        settle(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.DIALOG_LOCATION_PERMISSION_DISABLED),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        // The positive button opens this package's details page in the system settings.
        Intent settings = started(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void tappingAPinShowsTheDetailsFetchedForIt() throws Exception {
        // openSheet taps UK-LON-001 in Camden and waits until the bottom sheet shows that id.
        MainActivity activity = openSheet("UK-LON-001");
        assertEquals("UK-LON-001", text(activity, R.id.marker_id));
        assertTrue(text(activity, R.id.marker_address).contains("14 Camden High Street"));
        assertEquals("24/7", text(activity, R.id.marker_opening_time));
        // The power text fills in later than the other fields, so it is waited for.
        settle(() -> text(activity, R.id.marker_power).endsWith("kW"));
        assertTrue(text(activity, R.id.marker_power).startsWith("7"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.marker_da_info).getVisibility());
        // The kWh price adds the provider's work fee to the user's.
        assertEquals(activity.getString(R.string.CHARGE_POINTS_PRICE_KWH) + " £0.45", text(activity, R.id.marker_da_info_work_fee));
    }

    @Test
    public void routeStartsNavigationToThePoint() throws Exception {
        MainActivity activity = openSheet("UK-LON-001");
        activity.findViewById(R.id.marker_see_route).performClick();
        Intent navigation = started(activity, Intent.ACTION_VIEW);
        // The navigation URI carries the point's latitude and longitude, and the intent names the
        // maps app's package.
        assertEquals("google.navigation:q=51.539,-0.1426", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
    }

    @Test
    public void streetViewOpensForThePoint() throws Exception {
        MainActivity activity = openSheet("UK-LON-001");
        activity.findViewById(R.id.marker_see_street_view).performClick();
        settle(() -> AppDriver.shown(activity) instanceof StreetViewFragment);
        // The street view screen takes the point id as the activity title.
        assertEquals("UK-LON-001", activity.getTitle().toString());
        // The stand-in has no imagery, so the screen shows its error view.
        settle(() -> activity.findViewById(R.id.fragment_street_view_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void nearbyListIsSortedByDistanceFromTheFix() throws Exception {
        // The permission and the fix are set before start, so distances can be shown as soon as
        // the list opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LocationManager.getPermissions());
        simulateFix(new LatLng(51.5054, -0.0235));
        MainActivity activity = start();
        loadArea(() -> pins((ChargePointsFragment) AppDriver.shown(activity)).size() == 4);
        shadowOf(activity).clickMenuItem(R.id.show_list);
        settle(() -> AppDriver.shown(activity) instanceof ChargePointsListFragment);
        RecyclerView list = activity.findViewById(R.id.charge_points_list_main);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // The RecyclerView is not laid out by itself here; a 4000 px tall layout binds all four
        // rows, so each position has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            ids.add(((TextView) row.findViewById(R.id.point_id)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.point_distance).getVisibility());
        }
        // Nearest first, measured from the fix set above.
        assertEquals(List.of("UK-LON-004", "UK-LON-002", "UK-LON-003", "UK-LON-001"), ids);
        // 362 m, in miles in Great Britain.
        assertEquals("0.22 mi", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.point_distance)).getText().toString());

        // A tapped row opens its details, which stay with its charge point when its view is reused.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.point_header).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.point_content).getVisibility());
        // No view cache and a one-pixel-tall list make rows rebind as the list scrolls, so a row's
        // view may come from another charge point.
        list.setItemViewCacheSize(0);
        // Scrolling from the last row to the first rebinds the views. Only position 0 may show its
        // content, so an open state kept on the view instead of the item would show up at another
        // position.
        for (int position : new int[]{3, 2, 1, 0}) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(position == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.point_content).getVisibility());
        }

        // The menu item switches back to the map screen.
        shadowOf(activity).clickMenuItem(R.id.show_map);
        settle(() -> AppDriver.shown(activity) instanceof ChargePointsFragment);
    }

    @Test
    public void guestSendsASupportRequestWithAPhotoToThePublicEndpoint() throws Exception {
        MainActivity activity = openSheet("UK-LON-001");
        activity.findViewById(R.id.marker_support).performClick();
        settle(() -> AppDriver.shown(activity) instanceof SupportFragment);
        // The support screen opens with the tapped point's id.
        assertEquals("UK-LON-001", text(activity, R.id.support_point_id));

        // A problem option and a message without any e-mail must fail with the empty e-mail
        // dialog.
        activity.findViewById(R.id.support_description_option1).findViewById(R.id.checkable_option_main_view).performClick();
        ((EditText) activity.findViewById(R.id.support_message)).setText("The cable is stuck");
        activity.findViewById(R.id.support_send_button).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.VALIDATION_EMAIL_EMPTY),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The gallery button starts an ACTION_OPEN_DOCUMENT picker. Its result below hands back a
        // file URI.
        activity.findViewById(R.id.support_add_photo_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        File photo = new File(activity.getCacheDir(), "photo.png");
        // A real 40 by 30 PNG, so the app can decode it; ShadowDup lets its EXIF reader open the
        // file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        typeInto(activity, R.id.support_email, "guest@example.com");
        StandInServer server = StandInBackend.get();
        // The count before sending lets the new request be found by its index.
        int before = server.getSupportRequests().size();
        Configuration shared = activity.getApplication().getResources().getConfiguration();
        Locale locale = shared.getLocales().get(0);
        // The shared configuration is set to German to show that the body is still built in
        // English; the old locale is put back afterwards.
        shared.setLocale(Locale.GERMANY);
        activity.findViewById(R.id.support_send_button).performClick();
        settle(() -> server.getSupportRequests().size() > before);
        // The problem is sent in English without changing the app's locale.
        assertEquals(Locale.GERMANY, shared.getLocales().get(0));
        shared.setLocale(locale);
        Map<String, Object> sent = server.getSupportRequests().get(before);
        // A guest's request carries no user.
        assertEquals(null, sent.get("user"));
        assertEquals("GENERAL", sent.get("supportType"));
        String body = (String) sent.get("supportBody");
        assertTrue(body, body.contains("Charge point: UK-LON-001") && body.contains("E-mail: guest@example.com")
                && body.contains("Problem: " + activity.getString(R.string.SUPPORT_DESCRIPTION_SECTION_OPTION1))
                && body.contains("Message: The cable is stuck") && body.contains("Call back: no"));
        // One attachment whose recorded size equals the photo file's length.
        assertEquals(List.of((int) photo.length()), sent.get("attachments"));
        settle(() -> AppDriver.shown(activity) instanceof ChargePointsFragment);
        // The toast text ends in a space.
        assertEquals(activity.getString(R.string.SUPPORT_SUCCESS_MESSAGE) + " ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userFormIsPrefilledCheckedAndSentWithTheToken() throws Exception {
        MainActivity activity = start();
        AppDriver.login(activity, AppDriver.STANDARD_USER);
        // map(activity) stays null until the map screen is shown again after the login.
        settle(() -> map(activity) != null);
        // A point in Berlin, opened at its own coordinates.
        openSheet(activity, "DE-BER-001", new LatLng(52.5219, 13.4132));
        activity.findViewById(R.id.marker_support).performClick();
        settle(() -> AppDriver.shown(activity) instanceof SupportFragment);
        EditText email = activity.findViewById(R.id.support_email).findViewById(R.id.clearable_edit_text);
        // The e-mail field is filled in from the logged-in user after the screen opens, so it is
        // waited for.
        settle(() -> AppDriver.STANDARD_USER.equals(email.getText().toString()));
        EditText name = activity.findViewById(R.id.support_name).findViewById(R.id.clearable_edit_text);
        assertEquals("Anna Berger", name.getText().toString());

        // Not a full address, so the validity check must reject it.
        email.setText("anna.berger@");
        activity.findViewById(R.id.support_send_button).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.VALIDATION_EMAIL_NOT_VALID),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        email.setText(AppDriver.STANDARD_USER);
        // A photo taken and then cancelled in the camera is no attachment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.support_add_photo_camera).performClick();
        ShadowActivity.IntentForResult camera;
        // Other activities may have been started for a result first; the loop skips them until the
        // capture intent.
        do camera = shadowOf(activity).getNextStartedActivityForResult();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        // A cancelled capture must add no attachment, as the empty list below confirms.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        StandInServer server = StandInBackend.get();
        int before = server.getSupportRequests().size();
        activity.findViewById(R.id.support_send_button).performClick();
        settle(() -> server.getSupportRequests().size() > before);
        Map<String, Object> sent = server.getSupportRequests().get(before);
        // A logged-in request carries the user's e-mail as user, and the name appears in the body.
        assertEquals(AppDriver.STANDARD_USER, sent.get("user"));
        assertTrue((String) sent.get("supportBody"), ((String) sent.get("supportBody")).contains("Name: Anna Berger"));
        assertEquals(List.of(), sent.get("attachments"));
    }

    @Test
    public void searchesWaitForOneSecondWithoutCameraMovesAndSkipAnUnchangedArea() throws Exception {
        MainActivity activity = start();
        List<Boolean> loading = new ArrayList<>();
        // The counts below grow by two for each load: 5 after the first two loads, 7 after one
        // more.
        ExternalSsoRepository.getInstance().observeLoading().subscribe(loading::add);
        // The first area, then the centring on the user after 2 s and its area.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        loadArea(() -> loading.size() == 5);

        map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.51, 13.39), 11));
        settle(() -> true);
        // 900 ms after the Berlin move is still inside the one-second window; the Camden move then
        // restarts it.
        clock.advanceTimeBy(900, TimeUnit.MILLISECONDS);
        map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(CAMDEN, 14));
        settle(() -> true);
        clock.advanceTimeBy(900, TimeUnit.MILLISECONDS);
        settle(() -> true);
        // Another 900 ms later nothing has loaded, so the Berlin area was never fetched.
        assertEquals(5, loading.size());
        // The last 100 ms completes the second's debounce, so only Camden's area loads and every
        // filtered point is in the UK.
        clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        settle(() -> loading.size() == 7);
        for (ExternalSsoDto sso : ExternalSsoRepository.getInstance().getFilteredSsos()) {
            assertTrue(sso.getSsoId(), sso.getSsoId().startsWith("UK-"));
        }

        // The same Camden camera again, with a full second passed, adds no load because the area
        // is unchanged.
        map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(CAMDEN, 14));
        settle(() -> true);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        settle(() -> true);
        assertEquals(7, loading.size());
    }

    @Test
    public void aFailedSearchShowsItsMessage() throws Exception {
        MainActivity activity = start();
        // With no active network, the search ends in the no-internet toast, and the progress bar
        // must be hidden after it.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loadArea(() -> ShadowToast.showedToast(activity.getString(R.string.VALIDATION_NO_INTERNET) + " "));
        assertEquals(View.GONE, activity.findViewById(R.id.charge_points_progress_bar).getVisibility());
    }

    // ---- helpers ----

    private MainActivity start() throws Exception {
        MainActivity activity = AppDriver.start();
        // Waits until the map screen has its GoogleMap.
        settle(() -> map(activity) != null);
        return activity;
    }

    /** Starts the map as a guest and taps the pin of a point in Camden. */
    private MainActivity openSheet(String ssoId) throws Exception {
        MainActivity activity = start();
        openSheet(activity, ssoId, CAMDEN);
        return activity;
    }

    /** Centres the camera on the point, loads the area and taps the point's pin. */
    private void openSheet(MainActivity activity, String ssoId, LatLng at) {
        ChargePointsFragment screen = (ChargePointsFragment) AppDriver.shown(activity);
        // Centring on the point at zoom 16 puts its pin where the projection below maps the point
        // on the screen.
        map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(at, 16));
        loadArea(() -> pins(screen).contains(ssoId));
        // The projection turns the point into screen pixels. A down and an up there, 50 ms apart,
        // make a tap on its pin.
        Point point = map(activity).getProjection().toScreenLocation(at);
        View frame = activity.findViewById(R.id.charge_points_frame_layout);
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        settle(() -> activity.findViewById(R.id.bottom_sheet).getVisibility() == View.VISIBLE
                && text(activity, R.id.marker_id).equals(ssoId));
    }

    /** Lets the 1 s search debounce run out and waits for the server's answer. */
    private void loadArea(BooleanSupplier loaded) {
        // One round first hands pending camera moves to the debounce before the clock moves.
        settle(() -> true);
        // Exactly the debounce time; any less does not fire it.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        settle(loaded);
    }

    private void settle(BooleanSupplier condition) {
        // Answers may come outside the main looper, so rounds repeat with 20 ms sleeps until the
        // condition holds, failing after 60 s.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        boolean first = true;
        while (true) {
            // triggerActions runs only the actions already due on the test clock; it never moves
            // time forward.
            clock.triggerActions();
            ShadowLooper.idleMainLooper();
            // The condition is skipped on the first round, so even settle(() -> true) runs two
            // rounds of scheduler and looper work.
            if (!first && condition.getAsBoolean()) {
                return;
            }
            first = false;
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and returns without checking the condition.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static GoogleMap map(MainActivity activity) {
        // Null while another screen is shown or the map fragment is absent, which the waits treat
        // as not ready.
        if (!(AppDriver.shown(activity) instanceof ChargePointsFragment)) return null;
        SupportMapFragment mapFragment = (SupportMapFragment) AppDriver.shown(activity).getChildFragmentManager().findFragmentById(R.id.map_fragment);
        GoogleMap[] map = new GoogleMap[1];
        if (mapFragment == null) return null;
        // map[0] stays null unless the callback has run by the time the looper idles.
        mapFragment.getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    /** The screen's charge points by id (read from the fragment, as a user reads the map). */
    @SuppressWarnings("unchecked")
    private static Map<String, SsoMarkerItem> items(ChargePointsFragment screen) {
        try {
            // The field is read by name, so if it is renamed, every test using pins fails with an
            // AssertionError.
            Field field = ChargePointsFragment.class.getDeclaredField("chargePointsBySsoId");
            field.setAccessible(true);
            return (Map<String, SsoMarkerItem>) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The ids of the charge points drawn as pins. */
    private static Set<String> pins(ChargePointsFragment screen) {
        // TreeSet keeps the ids sorted; Set.equals in the assertions ignores order either way.
        Set<String> pins = new TreeSet<>();
        for (Map.Entry<String, SsoMarkerItem> item : items(screen).entrySet()) {
            // Items without a marker are known to the screen but not drawn, as the filter test
            // shows.
            if (item.getValue().getMarker() != null) pins.add(item.getKey());
        }
        return pins;
    }

    private static void simulateFix(LatLng at) {
        // A GPS fix stamped with the current wall and elapsed times and 5 m accuracy.
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setAccuracy(5);
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager passes the fix to listeners and keeps it as the last known
        // location.
        shadowOf(manager).simulateLocation(location);
    }

    /** The activity started with the action, among those started since the last look. */
    private static Intent started(Activity activity, String action) {
        // Consumes started intents up to and including the match; the ones before it are dropped,
        // so a later call cannot see them.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            if (action.equals(intent.getAction())) return intent;
        }
        throw new AssertionError("no activity started with " + action);
    }

    private static void typeInto(Activity activity, int clearableId, String text) {
        ((EditText) activity.findViewById(clearableId).findViewById(R.id.clearable_edit_text)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int imageOf(View parent, int id) {
        // The drawable is compared by the resource id it was created from, so a checkbox's state
        // is read as grey or green.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Address place(String name, double lat, double lng, String country) {
        Address address = new Address(java.util.Locale.UK);
        address.setFeatureName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setCountryCode(country);
        return address;
    }

    /**
     * The app keeps these singletons for the process; each test starts from a fresh one (the
     * request queue stays busy for good when a test ends before a request's answer is handled).
     */
    public static void resetSingletons() throws Exception {
        // Each class keeps a static field named instance; clearing it gives the next test a fresh
        // instance.
        for (Class<?> type : new Class<?>[] {ExternalSsoRepository.class, LocationManager.class, RequestQueue.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // initLastLocation is rerun so LocationManager's last location starts again from its
        // initial value.
        Method initLastLocation = LocationManager.class.getDeclaredMethod("initLastLocation");
        initLastLocation.setAccessible(true);
        initLastLocation.invoke(null);
    }
}
