/*
 * Interpolates linearly in steps of one eleventh; from 0 to 22, dot 5 gives 10.
 */
package com.utils;

public final class MathUtils {
    /**
     * Value for dot i of the processing ring's 12: from at dot 0, to at dot 11.
     */
    public static float interpolate(int i, float from, float to) {
        return from + (to - from) * i / 11f;
    }
}
