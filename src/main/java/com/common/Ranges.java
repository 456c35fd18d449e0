/*
 * Clamps a Comparable into [min, max]; the lower bound is checked first, so if min exceeds max a
 * value below min returns min.
 */
package com.common;

public final class Ranges {
    /**
     * Returns value limited to [min, max].
     */
    public static <T extends Comparable<T>> T clamp(T value, T min, T max) {
        if (value.compareTo(min) < 0) {
            return min;
        }
        return value.compareTo(max) > 0 ? max : value;
    }
}
