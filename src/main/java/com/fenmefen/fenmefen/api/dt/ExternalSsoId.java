package com.fenmefen.fenmefen.api.dt;

import h.a.a.a.f.b_2;
import h.a.a.a.f.d_2;
import h.a.a.a.f.f_2;

/**
 * Wrapper holding one external single sign-on identifier string.
 */
public class ExternalSsoId {

  private String externalSsoId;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (obj == this) return true;
    if (obj.getClass() != getClass()) return false;
    ExternalSsoId other = (ExternalSsoId) obj;
    // Two instances are equal only when their identifier strings are equal, with null matching
    // null.
    return new b_2()
      .g(externalSsoId, other.externalSsoId)
      .v();
  }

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
    return new d_2()
      .g(externalSsoId)
      .t();
  }

  public void setExternalSsoId(
    String externalSsoId) {
    this.externalSsoId = externalSsoId;
  }

  @Override
  public String toString() {
    return new f_2(this)
      .a("externalSsoId", externalSsoId)
      .toString();
  }
}
