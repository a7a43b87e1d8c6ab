package com.fenmefen.fenmefen.events;

/**
 * Empty type with no members.
 */
public class EventKey {
}
