/*
 * Value object holding a single string, with fluent and plain setters; equality, hash code and
 * toString all derive from that string, so two instances with equal strings, or both null, are
 * equal.
 */
package com.fenmefen.fenmefen.api.dt;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ExternalSsoId {

  private String externalSsoId;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    // Requires an exact class match rather than instanceof, so a subclass instance never equals a
    // plain ExternalSsoId.
    if (obj.getClass() != getClass()) return false;
    ExternalSsoId other = (ExternalSsoId) obj;
    return new EqualsBuilder()
      .append(externalSsoId, other.externalSsoId)
      .isEquals();
  }

  /**
   * Fluent form of setExternalSsoId that returns this for chaining.
   */
  public ExternalSsoId externalSsoId(
    String externalSsoId) {
    this.externalSsoId = externalSsoId;
    return this;
  }

  public String getExternalSsoId() {
    return this.externalSsoId;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder()
      .append(externalSsoId)
      .toHashCode();
  }

  public void setExternalSsoId(
    String externalSsoId) {
    this.externalSsoId = externalSsoId;
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
      .append("externalSsoId", externalSsoId)
      .toString();
  }
}
