/*
 * Maps each item of a charging aggregation to a bar height from 5 to 75, scaled against the
 * largest consumption. That maximum is recomputed whenever the aggregation is set.
 */
package com.fenmefen.fenmefen.util;

import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceSummaryDto;

public class ChargingConsumptionScale {
	private long maxConsumption;
	private ChargingProcessDeviceAggregationDto aggregation;

	public ChargingConsumptionScale(ChargingProcessDeviceAggregationDto aggregation) {
		this.aggregation = aggregation;
		computeMaxConsumption();
	}

	private void computeMaxConsumption() {
		// A null aggregation or item list leaves the maximum at 0, so every bar gets the minimum
		// height.
		maxConsumption = 0;
		if(aggregation != null && aggregation.getItems() != null) {
			for (ChargingProcessDeviceSummaryDto item : aggregation.getItems()) {
				if (item.getConsumption() > maxConsumption) {
					maxConsumption = item.getConsumption();
				}
			}
		}
	}

	public int barHeight(ChargingProcessDeviceSummaryDto item) {
		// Expects a non-null aggregation with an item list. Items not in that list get 5.
		if(aggregation.getItems().contains(item) && maxConsumption != 0) {
			float percentage = (float)item.getConsumption() / (float)maxConsumption;
			// For example, with a maximum of 200 and an item of 100: 100/200 = 0.5, 0.5 × 70 = 35,
			// giving a height of 40.
			return 5 + (int)(percentage * 70);
		}
		return 5;
	}

	public ChargingProcessDeviceAggregationDto getAggregation() {
		return aggregation;
	}

	public void setAggregation(ChargingProcessDeviceAggregationDto aggregation) {
		this.aggregation = aggregation;
		computeMaxConsumption();
	}
}
