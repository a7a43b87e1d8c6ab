/*
 * Holds one page of charging-process items together with a total count, page count, chart data and
 * a maximum consumption, each nullable and assigned through setters.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import java.util.List;

public class ChargingProcessAggregationDto {

  /**
   * Declared as Long, unlike the Integer numberOfPages, so totals beyond the int range fit.
   */
  private Long totalNumberOfItems;
  private Integer numberOfPages;
  private HighchartDto highchart;
  private List<ChargingProcessDto> items;
  /**
   * Equality, hashing and toString use only the other four fields, so two aggregations that differ
   * just in this value are equal.
   */
  private Long maxConsumption;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    if (obj.getClass() != getClass()) return false;
    // Each field is compared with its own equals; items compares the list contents element by
    // element, and highchart relies on HighchartDto's equals.
    ChargingProcessAggregationDto other = (ChargingProcessAggregationDto) obj;
    return new EqualsBuilder()
      .append(totalNumberOfItems, other.totalNumberOfItems)
      .append(numberOfPages, other.numberOfPages)
      .append(highchart, other.highchart)
      .append(items, other.items)
      .isEquals();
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
    // Hashes the same four fields that equals compares, so equal objects get equal hash codes, as
    // HashMap and HashSet require.
    return new HashCodeBuilder()
      .append(totalNumberOfItems)
      .append(numberOfPages)
      .append(highchart)
      .append(items)
      .toHashCode();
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
    return new ToStringBuilder(this)
      .append("totalNumberOfItems", totalNumberOfItems)
      .append("numberOfPages", numberOfPages)
      .append("highchart", highchart)
      .append("items", items)
      .toString();
  }
}
