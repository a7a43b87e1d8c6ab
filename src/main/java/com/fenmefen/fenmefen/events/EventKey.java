package com.fenmefen.fenmefen.events;

/**
 * Posted when the session is cleared; the main screen then drops the push registration and
 * resets to home.
 */
public class EventKey {
}
