package com.fenmefen.fenmefen.events;

/**
 * Event carrying one text message; the main screen shows it as its title.
 */
public class EventMessage {
    private String message;

    public EventMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
