/*
 * Holds per-device summary items, a list of charging processes, a total count and a maximum
 * consumption; fields are set either through fluent methods that return this or through plain
 * setters.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import java.util.List;

public class ChargingProcessDeviceAggregationDto {

  private Long totalNumberOfItems;
  /**
   * This field is not compared, hashed or printed; only maxConsumption and items take part in
   * equals, hashCode and toString.
   */
  private List<ChargingProcessDto> chargingProcesses;
  private List<ChargingProcessDeviceSummaryDto> items;
  private Long maxConsumption;

  /**
   * Fluent setter; for example, new
   * ChargingProcessDeviceAggregationDto().items(list).maxConsumption(900L) builds an instance in
   * one expression.
   */
  public ChargingProcessDeviceAggregationDto chargingProcesses(
    List<ChargingProcessDto> chargingProcesses) {
    this.chargingProcesses = chargingProcesses;
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    if (obj.getClass() != getClass()) return false;
    ChargingProcessDeviceAggregationDto other = (ChargingProcessDeviceAggregationDto) obj;
    // Because only two fields are compared, aggregations with equal items and maxConsumption are
    // equal even when their process lists or totals differ.
    return new EqualsBuilder()
            .append(maxConsumption, other.maxConsumption)
            .append(items, other.items).isEquals();
  }

  public List<ChargingProcessDto> getChargingProcesses() {
    return this.chargingProcesses;
  }

  public List<ChargingProcessDeviceSummaryDto> getItems() {
    return this.items;
  }

  public Long getMaxConsumption() {
    return this.maxConsumption;
  }

  public Long getTotalNumberOfItems() {
    return this.totalNumberOfItems;
  }

  @Override
  public int hashCode() { return new HashCodeBuilder()
    .append(maxConsumption)
    .append(items)
    .toHashCode(); }

  public ChargingProcessDeviceAggregationDto items(List<ChargingProcessDeviceSummaryDto> items) {
    this.items = items;
    return this;
  }

  public ChargingProcessDeviceAggregationDto maxConsumption(Long maxConsumption) {
    this.maxConsumption = maxConsumption;
    return this;
  }

  public void setChargingProcesses(
    List<ChargingProcessDto> chargingProcesses) {
    this.chargingProcesses = chargingProcesses;
  }

  public void setItems(
    List<ChargingProcessDeviceSummaryDto> items) {
    this.items = items;
  }

  public void setMaxConsumption(Long maxConsumption) {
    this.maxConsumption = maxConsumption;
  }

  public void setTotalNumberOfItems(
    Long totalNumberOfItems) {
    this.totalNumberOfItems = totalNumberOfItems;
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
      .append("maxConsumption", maxConsumption)
      .append("items", items)
      .toString();
  }
}
