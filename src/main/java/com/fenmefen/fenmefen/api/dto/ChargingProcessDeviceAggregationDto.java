package com.fenmefen.fenmefen.api.dto;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

import java.util.List;

/**
 * Per-device consumption summaries, the charging processes behind them, and the largest
 * consumption among the devices.
 */
public class ChargingProcessDeviceAggregationDto {

  private Long totalNumberOfItems;
  private List<ChargingProcessDto> chargingProcesses;
  private List<ChargingProcessDeviceSummaryDto> items;
  private Long maxConsumption;

  /**
   * Fluent setter returning this so calls can be chained; the other fluent setters here behave the
   * same way.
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
    // Only maxConsumption and items decide equality; totalNumberOfItems and chargingProcesses are
    // ignored.
    return new b_2()
            .g(maxConsumption, other.maxConsumption)
            .g(items, other.items).v();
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
  public int hashCode() { return new d_2()
    .g(maxConsumption)
    .g(items)
    .t(); }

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
    // toString also shows only maxConsumption and items, so the total and the process list never
    // appear in logs.
    return new f_2(this)
      .a("maxConsumption", maxConsumption)
      .a("items", items)
      .toString();
  }
}
