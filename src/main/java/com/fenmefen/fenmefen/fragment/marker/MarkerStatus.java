/*
 * State code and direct-access flag that MarkerIcons uses for pins.
 */
package com.fenmefen.fenmefen.fragment.marker;

public interface MarkerStatus {

    int getStateCode();

    boolean isDirectAccess();
}
