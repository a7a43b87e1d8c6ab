/*
 * Describes one device entry with an identifier, type, name, number and consumption, all nullable;
 * each field has a getter, a setter and a fluent method returning this, so an instance can be
 * built in one chained expression, and equality, hash code and toString cover all five fields.
 */
package com.fenmefen.fenmefen.api.dto;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ChargingProcessDeviceSummaryDto {

  private String deviceIdentifier;
  /**
   * Plain string rather than an enum, so any value passed in is kept and compared exactly,
   * including its case.
   */
  private String type;
  private String deviceName;
  private String deviceNumber;
  private Long consumption;

  /**
   * A chained call such as new
   * ChargingProcessDeviceSummaryDto().deviceIdentifier("d1").consumption(42L) sets two fields and
   * returns the same instance.
   */
  public ChargingProcessDeviceSummaryDto consumption(Long consumption) {
    this.consumption = consumption;
    return this;
  }

  public ChargingProcessDeviceSummaryDto deviceIdentifier(String deviceIdentifier) {
    this.deviceIdentifier = deviceIdentifier;
    return this;
  }

  public ChargingProcessDeviceSummaryDto deviceName(String deviceName) {
    this.deviceName = deviceName;
    return this;
  }

  public ChargingProcessDeviceSummaryDto deviceNumber(String deviceNumber) {
    this.deviceNumber = deviceNumber;
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    // The getClass comparison means a subclass instance is never equal to this type, even when all
    // fields match.
    if (obj.getClass() != getClass()) return false;
    ChargingProcessDeviceSummaryDto other = (ChargingProcessDeviceSummaryDto) obj;
    // String fields compare with String.equals, so "A1" and "a1" differ, and null matches only
    // null.
    return new EqualsBuilder()
            .append(deviceIdentifier, other.deviceIdentifier)
            .append(type, other.type)
            .append(deviceName, other.deviceName)
            .append(deviceNumber, other.deviceNumber)
            .append(consumption, other.consumption).isEquals();
  }

  public Long getConsumption() {
    return this.consumption;
  }

  public String getDeviceIdentifier() {
    return this.deviceIdentifier;
  }

  public String getDeviceName() {
    return this.deviceName;
  }

  public String getDeviceNumber() {
    return this.deviceNumber;
  }

  public String getType() {
    return type;
  }

  @Override
  public int hashCode() { return new HashCodeBuilder()
    .append(deviceIdentifier)
    .append(type)
    .append(deviceName)
    .append(deviceNumber)
    .append(consumption)
    .toHashCode(); }

  public void setConsumption(Long consumption) {
    this.consumption = consumption;
  }

  public void setDeviceIdentifier(
    String deviceIdentifier) {
    this.deviceIdentifier = deviceIdentifier;
  }

  public void setDeviceName(
    String deviceName) {
    this.deviceName = deviceName;
  }

  public void setDeviceNumber(
    String deviceNumber) {
    this.deviceNumber = deviceNumber;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
      .append("deviceIdentifier", deviceIdentifier)
      .append("type", type)
      .append("deviceName", deviceName)
      .append("deviceNumber", deviceNumber)
      .append("consumption", consumption)
      .toString();
  }

  /**
   * Fluent counterpart to setType; it is placed last but behaves like the other chained setters.
   */
  public ChargingProcessDeviceSummaryDto type(String type) {
    this.type = type;
    return this;
  }
}
