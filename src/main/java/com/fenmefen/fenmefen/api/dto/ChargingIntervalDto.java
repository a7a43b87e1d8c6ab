package com.fenmefen.fenmefen.api.dto;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

import org.joda.time.DateTime;

/**
 * One interval of a charging process with start and end times, a duration, meter readings at start
 * and end, and the consumption between them.
 */
public class ChargingIntervalDto {

  private DateTime startsAt;
  private DateTime endsAt;
  /**
   * Stored as given; nothing here keeps duration matching endsAt minus startsAt, or consumption
   * matching endValue minus startValue.
   */
  private Long duration;
  private Long startValue;
  private Long endValue;
  private Long consumption;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    if (obj.getClass() != getClass()) return false;
    ChargingIntervalDto other = (ChargingIntervalDto) obj;
    // All six fields take part in equality, so two intervals differing only in consumption are
    // unequal.
    return new b_2()
      .g(startsAt, other.startsAt)
      .g(endsAt, other.endsAt)
      .g(duration, other.duration)
      .g(startValue, other.startValue)
      .g(endValue, other.endValue)
      .g(consumption, other.consumption)
      .v();
  }

  public Long getConsumption() {
    return this.consumption;
  }

  public Long getDuration() {
    return this.duration;
  }

  public Long getEndValue() {
    return this.endValue;
  }

  public DateTime getEndsAt() {
    return this.endsAt;
  }

  public Long getStartValue() {
    return this.startValue;
  }

  public DateTime getStartsAt() {
    return this.startsAt;
  }

  @Override
  public int hashCode() {
    // Uses the same six fields in the same order as equals, keeping the equals and hashCode
    // contract.
    return new d_2()
      .g(startsAt)
      .g(endsAt)
      .g(duration)
      .g(startValue)
      .g(endValue)
      .g(consumption)
      .t();
  }

  public void setConsumption(
    Long consumption) {
    this.consumption = consumption;
  }

  public void setDuration(
    Long duration) {
    this.duration = duration;
  }

  public void setEndValue(
    Long endValue) {
    this.endValue = endValue;
  }

  public void setEndsAt(
    DateTime endsAt) {
    this.endsAt = endsAt;
  }

  public void setStartValue(
    Long startValue) {
    this.startValue = startValue;
  }

  public void setStartsAt(
    DateTime startsAt) {
    this.startsAt = startsAt;
  }

  @Override
  public String toString() {
    return new f_2(this)
      .a("startsAt", startsAt)
      .a("endsAt", endsAt)
      .a("duration", duration)
      .a("startValue", startValue)
      .a("endValue", endValue)
      .a("consumption", consumption)
      .toString();
  }
}
