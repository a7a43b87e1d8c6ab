package com.fenmefen.fenmefen.api.dto;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

import java.util.List;

/**
 * Paged charging processes together with chart data and the largest consumption among them.
 */
public class ChargingProcessAggregationDto {

  /**
   * Total is a Long here while numberOfPages stays an Integer, so these counts do not share a
   * type.
   */
  private Long totalNumberOfItems;
  private Integer numberOfPages;
  private HighchartDto highchart;
  private List<ChargingProcessDto> items;
  /**
   * maxConsumption is left out of equals, hashCode and toString, so two aggregations differing
   * only in it compare equal.
   */
  private Long maxConsumption;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    if (obj.getClass() != getClass()) return false;
    ChargingProcessAggregationDto other = (ChargingProcessAggregationDto) obj;
    return new b_2()
      .g(totalNumberOfItems, other.totalNumberOfItems)
      .g(numberOfPages, other.numberOfPages)
      .g(highchart, other.highchart)
      .g(items, other.items)
      .v();
  }

  public HighchartDto getHighchart() {
    return this.highchart;
  }

  public List<ChargingProcessDto> getItems() {
    return this.items;
  }

  public Long getMaxConsumption() {
    return this.maxConsumption;
  }

  public Integer getNumberOfPages() {
    return this.numberOfPages;
  }

  public Long getTotalNumberOfItems() {
    return this.totalNumberOfItems;
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields as equals; adding maxConsumption to one requires adding it to
    // the other.
    return new d_2()
      .g(totalNumberOfItems)
      .g(numberOfPages)
      .g(highchart)
      .g(items)
      .t();
  }

  public void setHighchart(
    HighchartDto highchart) {
    this.highchart = highchart;
  }

  public void setItems(
    List<ChargingProcessDto> items) {
    this.items = items;
  }

  public void setMaxConsumption(Long maxConsumption) {
    this.maxConsumption = maxConsumption;
  }

  public void setNumberOfPages(
    Integer numberOfPages) {
    this.numberOfPages = numberOfPages;
  }

  public void setTotalNumberOfItems(
    Long totalNumberOfItems) {
    this.totalNumberOfItems = totalNumberOfItems;
  }

  @Override
  public String toString() {
    return new f_2(this)
      .a("totalNumberOfItems", totalNumberOfItems)
      .a("numberOfPages", numberOfPages)
      .a("highchart", highchart)
      .a("items", items)
      .toString();
  }
}
