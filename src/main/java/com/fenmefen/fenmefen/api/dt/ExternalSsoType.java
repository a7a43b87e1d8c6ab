/*
 * Five fixed constants with no fields; values() returns them in declaration order.
 */
package com.fenmefen.fenmefen.api.dt;

public enum ExternalSsoType {
  FENMEFEN,
  PLUGSURFING,
  LEMNET,
  HUBJECT,
  SMARTLAB
}
