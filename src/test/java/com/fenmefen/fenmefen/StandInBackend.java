package com.fenmefen.fenmefen;

import java.io.IOException;

import backend.StandInServer;

/**
 * One stand-in server for all tests of a Robolectric sandbox: RemoteApi is a singleton that keeps
 * the server.url it was first built with, so every test class that reaches it shares this server.
 */
public final class StandInBackend {

    /**
     * Static, so one server per sandbox class loader. It is never stopped.
     */
    private static StandInServer server;

    private StandInBackend() {
    }

    /**
     * Synchronized so that only one server is ever started.
     */
    public static synchronized StandInServer get() throws IOException {
        if (server == null) {
            // As on a device, Retrofit then takes its Android platform and calls back on the main
            // thread.
            System.setProperty("java.vm.name", "Dalvik");
            // Port 0 lets the system pick a free port.
            server = new StandInServer(0);
            server.start();
            // Set only after start, when the port is known. The trailing slash is needed for a
            // Retrofit base URL.
            System.setProperty("server.url", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }
}
