package com.fenmefen.fenmefen.events;

/**
 * Empty event type with no fields.
 */
public class EventMarker {
}
