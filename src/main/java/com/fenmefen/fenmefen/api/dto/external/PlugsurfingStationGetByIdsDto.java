package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;
import h.a.a.a.f.g_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The request body nests the id list under "station-get-by-ids" and then "station-ids", so the
 * wrapper class is needed to produce that shape.
 */
public class PlugsurfingStationGetByIdsDto {

	public static class StationIdList {

		@JsonProperty("station-ids")
		private List<Integer> stationIds = new ArrayList<>();

		@Override
		public boolean equals(final Object o) {
			if (null == o)
				return false;

			if (o == this)
				return true;

			if (o.getClass() != this.getClass())
				return false;

			final StationIdList rhs = (StationIdList) o;

			return new b_2()
					.g(stationIds, rhs.stationIds)
					.v();
		}

		@Override
		public int hashCode() {
			return new d_2()
					.g(stationIds)
					.t();
		}

		/**
		 * Kept out of JSON so the request body holds only the id list.
		 */
		@JsonIgnore
		public boolean isEmpty() {
			return stationIds.isEmpty();
		}

		@Override
		public String toString() {
			return new f_2(this, g_2.e)
					.a("stationIds", stationIds)
					.toString();
		}
	}

	@JsonProperty("station-get-by-ids")
	private StationIdList stationIdList = new StationIdList();

	/**
	 * Ids are appended in call order with no de-duplication, and a null id is stored as given.
	 */
	public PlugsurfingStationGetByIdsDto addStationId(final Integer stationId) {
		stationIdList.stationIds.add(stationId);
		return this;
	}

	@Override
	public boolean equals(final Object o) {
		if (null == o)
			return false;

		if (o == this)
			return true;

		if (o.getClass() != this.getClass())
			return false;

		final PlugsurfingStationGetByIdsDto rhs = (PlugsurfingStationGetByIdsDto) o;

		return new b_2()
				.g(stationIdList, rhs.stationIdList)
				.v();
	}

	public StationIdList getStationIdList() {
		return stationIdList;
	}

	@Override
	public int hashCode() {
		return new d_2()
				.g(stationIdList)
				.t();
	}

	@Override
	public String toString() {
		return new f_2(this, g_2.e)
				.a("stationIdList", stationIdList)
				.toString();
	}
}
