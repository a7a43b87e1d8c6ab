package com.fenmefen.fenmefen.activity;

import com.fenmefen.fenmefen.util.AppIntegrityChecker;
import com.fenmefen.fenmefen.util.RootDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadows: tests begin behind the start gate, so RootDetector and AppIntegrityChecker
 * answer "not rooted" and "not tampered" here, and MainActivity's own onCreate goes on.
 */
public final class GateOpen {

    /**
     * Only a holder for the nested shadow classes, so it is never instantiated.
     */
    private GateOpen() {
    }

    @Implements(RootDetector.class)
    public static class ShadowRootDetector {
        @Implementation
        public boolean isDeviceRooted() {
            return false;
        }
    }

    /** A device on which the root check fires. */
    @Implements(RootDetector.class)
    public static class ShadowRootedDevice {
        @Implementation
        public boolean isDeviceRooted() {
            return true;
        }
    }

    @Implements(AppIntegrityChecker.class)
    public static class ShadowAppIntegrityChecker {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public boolean isTampered() {
            return false;
        }
    }
}
