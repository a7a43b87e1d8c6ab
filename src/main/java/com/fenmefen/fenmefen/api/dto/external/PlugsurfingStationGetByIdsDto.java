/*
 * Builds a request body that asks for several stations by id. Jackson writes it as an object whose
 * station-get-by-ids key holds an object whose station-ids key holds the id array. Callers start
 * from an empty instance and append ids with chained addStationId calls into the single nested
 * StationIdList. Equality and hashing pass straight through to that id list.
 */
package com.fenmefen.fenmefen.api.dto.external;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import java.util.ArrayList;
import java.util.List;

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

			return new EqualsBuilder()
					.append(stationIds, rhs.stationIds)
					.isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder()
					.append(stationIds)
					.toHashCode();
		}

		@JsonIgnore
		public boolean isEmpty() {
			return stationIds.isEmpty();
		}

		@Override
		public String toString() {
			return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
					.append("stationIds", stationIds)
					.toString();
		}
	}

	@JsonProperty("station-get-by-ids")
	private StationIdList stationIdList = new StationIdList();

	public PlugsurfingStationGetByIdsDto addStationId(final Integer stationId) {
		// Reaches the nested private list directly. Nothing filters null or duplicates, so adding
		// 7 twice sends 7 twice.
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

		return new EqualsBuilder()
				.append(stationIdList, rhs.stationIdList)
				.isEquals();
	}

	public StationIdList getStationIdList() {
		return stationIdList;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder()
				.append(stationIdList)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
				.append("stationIdList", stationIdList)
				.toString();
	}
}
