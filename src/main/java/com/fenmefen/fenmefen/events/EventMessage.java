package com.fenmefen.fenmefen.events;

/**
 * Event carrying one text message.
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
