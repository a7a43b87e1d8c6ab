package com.fenmefen.fenmefen.util;

import com.fenmefen.fenmefen.api.dto.external.ExternalSsoDto;
import com.fenmefen.fenmefen.fragment.marker.SsoMarkerItem;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.network.RemoteApi;
import com.fenmefen.fenmefen.query.params.SearchQuery;
import com.fenmefen.fenmefen.ui.session.SessionCallback;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily created singleton. getInstance is not synchronized, so the first call is expected on a
 * single thread.
 */
public final class ExternalSsoRepository {

	private static ExternalSsoRepository instance;

	private final BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.createDefault(false);

	private final ConcurrentHashMap<String, ExternalSsoDto> ssoCache = new ConcurrentHashMap<>();
	private final DataApi ssoApi = RemoteApi.getInstance();
	private final SessionCallback preferences = PreferenceStore.getInstance();

	private ExternalSsoRepository() {
	}

	public static ExternalSsoRepository getInstance() {
		if (instance == null) {
			instance = new ExternalSsoRepository();
		}
		return instance;
	}

	private static boolean matchesFilter(ExternalSsoDto sso, FilterSettings filterSettings) {
		final SsoMarkerItem markerItem = new SsoMarkerItem(sso);
		// State 0 is free, 1 is occupied and anything else is inactive. Direct-access points need
		// the direct-access filter, all others need the smart-cable filter. Occupied and inactive
		// points also need their own filter enabled.
		switch (markerItem.getStateCode()) {
			case 0:
				return (!sso.isDirectAccess() || filterSettings.getDirectAccess())
						&& (sso.isDirectAccess() || filterSettings.getSmartCable());
			case 1:
				return (sso.isDirectAccess() || filterSettings.getSmartCable())
						&& filterSettings.getOccupied()
						&& (!sso.isDirectAccess() || filterSettings.getDirectAccess());
			default:
				return (sso.isDirectAccess() || filterSettings.getSmartCable())
						&& filterSettings.getInactive()
						&& (!sso.isDirectAccess() || filterSettings.getDirectAccess());
		}
	}

	private List<ExternalSsoDto> filterByPreferences(List<ExternalSsoDto> ssos) {
		List<ExternalSsoDto> filtered = new ArrayList<>();
		FilterSettings filterSettings = new FilterSettings(preferences);
		for (ExternalSsoDto sso : ssos) {
			if (matchesFilter(sso, filterSettings)) {
				filtered.add(sso);
			}
		}
		return filtered;
	}

	private List<ExternalSsoDto> cachedSsos() {
		return new ArrayList<>(ssoCache.values());
	}

	/**
	 * Refresh the datasource with the given query.
	 * While nothing is cached yet, the query area is widened.
	 *
	 * @param query    The query parameters for the request.
	 * @param callback The callback for the results.
	 */
	public void refresh(SearchQuery query, final DataApi.ResultCallback<List<ExternalSsoDto>> callback) {
		// While the cache is empty, the query bounds are widened by 50000 before the request.
		// Results are passed to the callback without being cached here.
		SearchQuery queryToPerform = cachedSsos().isEmpty() ? GeoUtils.expandBounds(query, 50000L) : query;

		// The loading flag is set to false only after the callback runs, on both success and
		// error.
		loadingSubject.onNext(true);
		ssoApi.searchExternalSsos(queryToPerform, new DataApi.ResultCallback<List<ExternalSsoDto>>() {
			@Override
			public void onError(String message) {
				callback.onError(message);
				loadingSubject.onNext(false);
			}

			@Override
			public void onResult(List<ExternalSsoDto> ssos) {
				callback.onResult(ssos);
				loadingSubject.onNext(false);
			}
		});
	}

	public List<ExternalSsoDto> getFilteredSsos() {
		return filterByPreferences(cachedSsos());
	}

	/**
	 * Fetch a single {@link ExternalSsoDto} by its id.
	 *
	 * @param id       The id to find.
	 * @param callback The callback to receive the result.
	 */
	public void fetchSso(String id, final DataApi.ResultCallback<ExternalSsoDto> callback) {
		ssoApi.fetchSsoById(id, new DataApi.ResultCallback<ExternalSsoDto>() {
			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResult(ExternalSsoDto newSso) {
				callback.onResult(newSso);
			}
		});
	}

	/**
	 * Observable of the loading state.
	 *
	 * @return Emits true while a refresh is running and false when it has finished
	 */
	public Observable<Boolean> observeLoading() {
		return loadingSubject.hide();
	}

	/**
	 * Checks whether the internal data cache is empty
	 */
	public boolean isCacheEmpty() {
		return cachedSsos().isEmpty();
	}

	/**
	 * Merge the list of given updates into the already cached data.
	 * Only fenmefen points that are new or whose state differs from the cached one are stored.
	 *
	 * @param updates           Incoming {@link ExternalSsoDto} updates.
	 * @param returnFiltered    If set to true, the outgoing list will be filtered, if set to false, list will not be filtered.
	 * @return List of {@link ExternalSsoDto} that changed in this update.
	 */
	public List<ExternalSsoDto> mergeUpdates(List<ExternalSsoDto> updates, boolean returnFiltered) {
		List<ExternalSsoDto> changedData = new ArrayList<>();
		for (ExternalSsoDto update : updates) {
			// Only fenmefen points are kept. An update is stored when its id is new or its state
			// differs, so a repeated identical update is skipped. Null states are not handled.
			if (update.isFenmefenPoint() && (!ssoCache.containsKey(update.getSsoId()) || !(ssoCache.get(update.getSsoId())).getState().equals(update.getState()))) {
				ssoCache.put(update.getSsoId(), update);
				changedData.add(update);
			}
		}
		// The cache always receives the unfiltered changes; filtering only affects the returned
		// list.
		return returnFiltered ? filterByPreferences(changedData) : changedData;
	}

	private static class FilterSettings {

		private final boolean directAccess;
		private final boolean smartCable;
		private final boolean occupied;
		private final boolean inactive;

		FilterSettings(SessionCallback prefs) {
			// Filter preferences are read once per filtering pass, so a change applies on the next
			// call.
			this.directAccess = prefs.getFlag("filter_direct_access");
			this.smartCable = prefs.getFlag("filter_smart_cable");
			this.occupied = prefs.getFlag("filter_occupied");
			this.inactive = prefs.getFlag("filter_inactive");
		}

		public boolean getDirectAccess() {
			return this.directAccess;
		}

		public boolean getInactive() {
			return this.inactive;
		}

		public boolean getOccupied() {
			return this.occupied;
		}

		public boolean getSmartCable() {
			return this.smartCable;
		}
	}
}
