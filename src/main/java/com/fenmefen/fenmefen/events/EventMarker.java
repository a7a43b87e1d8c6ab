package com.fenmefen.fenmefen.events;

/**
 * Posted when a loaded user is not a fleet manager; the main screen then shows the charge points
 * and the logged-in menu.
 */
public class EventMarker {
}
