/*
 * Converts lengths through meters: a value is multiplied by its source unit's meter count, then
 * divided by the target's.
 */
package com.fenmefen.fenmefen.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Converts lengths between units, e.g. 1609.344 m to 1 mi.
 */
public final class UnitConverter {

    public enum Unit {
        METERS(BigDecimal.ONE),
        MILES(new BigDecimal("1609.344"));

        /**
         * How many meters one of this unit spans.
         */
        private final BigDecimal meters;

        Unit(BigDecimal meters) {
            this.meters = meters;
        }
    }

    private UnitConverter() {
    }

    public static BigDecimal convert(BigDecimal value, Unit from, Unit to) {
        // With DECIMAL64 the quotient is rounded half-even to 16 significant digits. For example,
        // 5 MILES to METERS is 5 × 1609.344 / 1 = 8046.720.
        return value.multiply(from.meters).divide(to.meters, MathContext.DECIMAL64);
    }
}
