/*
 * Declares one start method for objects whose work begins on request.
 */
package com.fenmefen.fenmefen.presenter;

public interface Startable {
    void start();
}
