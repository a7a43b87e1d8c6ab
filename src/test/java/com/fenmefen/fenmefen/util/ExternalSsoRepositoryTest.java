/*
 * Robolectric tests of ExternalSsoRepository, the singleton that merges charge point updates into
 * a cache and answers searches and filtered views. Each test gets the instance after
 * resetSingletons, with the four filter flags of PreferenceStore switched on, and then changes
 * only the flags it checks. Results are compared as sets of ids, and searches go through refresh
 * and wait for its callback.
 */
package com.fenmefen.fenmefen.util;

import static org.junit.Assert.assertEquals;

import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.StandInBackend;
import com.fenmefen.fenmefen.api.dt.ExternalSsoType;
import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.fragment.ChargePointsMapTest;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.query.params.SearchQuery;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The map's cache: which updates it keeps, how the four filters select from it, and the first search's wider area. */
@RunWith(RobolectricTestRunner.class)
public class ExternalSsoRepositoryTest {

    @Before
    public void setUp() throws Exception {
        StandInBackend.get();
        ChargePointsMapTest.resetSingletons();
        // With every flag on, the merged points A and B both appear in getFilteredSsos, so each
        // later switch shows the effect of one flag alone.
        for (String filter : new String[] {"filter_occupied", "filter_inactive", "filter_smart_cable", "filter_direct_access"}) {
            filter(filter, true);
        }
    }

    @After
    public void tearDown() throws Exception {
        ChargePointsMapTest.resetSingletons();
    }

    @Test
    public void mergeKeepsNewOrChangedChargePointsAndFiltersFollowThePreferences() {
        ExternalSsoRepository repository = ExternalSsoRepository.getInstance();
        ExternalSsoDto freeDirect = point("A", ExternalSsoType.FENMEFEN, "FREE", true);
        ExternalSsoDto occupiedCable = point("B", ExternalSsoType.FENMEFEN, "ACTIVE", false);
        ExternalSsoDto foreign = point("C", ExternalSsoType.PLUGSURFING, "FREE", false);
        // The PLUGSURFING point C is left out of the returned list, and both FENMEFEN points come
        // back in the order given.
        assertEquals(List.of(freeDirect, occupiedCable), repository.mergeUpdates(List.of(freeDirect, occupiedCable, foreign), false));
        // A new object with the same fields as A gives nothing back, so unchanged points are
        // recognised by content, not by identity.
        assertEquals(List.of(), repository.mergeUpdates(List.of(point("A", ExternalSsoType.FENMEFEN, "FREE", true)), false));

        // A changed state is kept, and the returned changes are filtered.
        filter("filter_occupied", false);
        assertEquals(List.of(), repository.mergeUpdates(List.of(point("A", ExternalSsoType.FENMEFEN, "ACTIVE", true)), true));
        // A is now ACTIVE like B, so with filter_occupied off neither is shown.
        assertEquals(Set.of(), ids(repository.getFilteredSsos()));
        filter("filter_occupied", true);
        assertEquals(Set.of("A", "B"), ids(repository.getFilteredSsos()));
        filter("filter_direct_access", false);
        // Only A has direct access, so switching filter_direct_access off hides A and leaves B.
        assertEquals(Set.of("B"), ids(repository.getFilteredSsos()));
        filter("filter_direct_access", true);
        filter("filter_smart_cable", false);
        // Switching filter_smart_cable off hides B, the point without direct access, and leaves A.
        assertEquals(Set.of("A"), ids(repository.getFilteredSsos()));
    }

    @Test
    public void firstSearchWidensTheAreaBy50Km() {
        ExternalSsoRepository repository = ExternalSsoRepository.getInstance();
        SearchQuery camden = new SearchQuery();
        camden.setSsoTypes(List.of(ExternalSsoType.FENMEFEN));
        camden.setBoundingBox(GeoUtils.toBoundingBox(new LatLngBounds(new LatLng(51.535, -0.147), new LatLng(51.543, -0.138))));
        // The box is under a kilometre across in each direction, yet the first answer holds four
        // points, so this search covered a wider area.
        List<ExternalSsoDto> first = search(repository, camden);
        assertEquals(Set.of("UK-LON-001", "UK-LON-002", "UK-LON-003", "UK-LON-004"), ids(first));
        repository.mergeUpdates(first, false);
        // Once the first answer is merged, the same query returns only UK-LON-001, so the wider
        // area applies to the first search alone.
        assertEquals(Set.of("UK-LON-001"), ids(search(repository, camden)));
    }

    private static List<ExternalSsoDto> search(ExternalSsoRepository repository, SearchQuery query) {
        // The anonymous callback cannot assign a local variable, but it can fill a slot of this
        // one-element array.
        Object[] answer = new Object[1];
        repository.refresh(query, new DataApi.ResultCallback<List<ExternalSsoDto>>() {
            @Override
            public void onResult(List<ExternalSsoDto> result) {
                answer[0] = result;
            }

            @Override
            public void onError(String message) {
                answer[0] = message;
            }
        });
        // The condition becomes true once either callback has stored its value.
        AppDriver.await(() -> answer[0] != null);
        // An error stores a String, which makes this cast throw ClassCastException and fails the
        // test here.
        @SuppressWarnings("unchecked")
        List<ExternalSsoDto> result = (List<ExternalSsoDto>) answer[0];
        return result;
    }

    private static void filter(String key, boolean on) {
        PreferenceStore.getInstance().setFlag(key, on);
    }

    private static ExternalSsoDto point(String id, ExternalSsoType type, String state, boolean directAccess) {
        ExternalSsoDto dto = new ExternalSsoDto();
        dto.setSsoId(id);
        dto.setExternalSsoType(type);
        dto.setState(state);
        dto.setDirectAccess(directAccess);
        return dto;
    }

    private static Set<String> ids(List<ExternalSsoDto> ssos) {
        // A TreeSet ignores order and duplicates, so the result compares equal to a Set.of of the
        // expected ids.
        Set<String> ids = new TreeSet<>();
        ssos.forEach(sso -> ids.add(sso.getSsoId()));
        return ids;
    }
}
