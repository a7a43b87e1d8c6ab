package com.fenmefen.fenmefen.events;

/**
 * Posted after a device alias is created or updated; the charging processes screen then drops
 * its cached overview.
 */
public class EventsBase {
}
