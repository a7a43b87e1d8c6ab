package com.fenmefen.fenmefen.events;

/**
 * Empty base type with no members.
 */
public class EventsBase {
}
