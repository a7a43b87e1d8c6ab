package com.fenmefen.fenmefen.view;

// Simple functional interface that handles a single value
public interface ValueHandler<T> {

    /**
     * Receives a single value of type T; it can be used as a lambda target.
     */
    public void handle(T value);
}
