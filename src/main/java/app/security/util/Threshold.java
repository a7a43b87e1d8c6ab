/*
 * Compares a stored integer with a value: true only when the stored one is strictly smaller.
 */
package app.security.util;

public final class Threshold {
    private final int limit;

    public Threshold(int limit) {
        this.limit = limit;
    }

    public boolean isBelow(int value) {
        return limit < value;
    }
}
