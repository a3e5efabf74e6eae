/*
 * Builds hash codes by folding values into a running seed with multiplier 37; arrays are walked
 * element by element, nested arrays recursively.
 */
package com.mivorio.dev690668.app729401;

import java.lang.reflect.Array;

final class HashCodeUtil {
    private static final int PRIME = 37;

    static int hash(int seed, int value) {
        // Int arithmetic wraps on overflow; hash(17, 5) is 37 * 17 + 5 = 634.
        return PRIME * seed + value;
    }

    // An array is hashed through its elements, so arrays with equal elements hash alike.
    static int hash(int seed, Object object) {
        int result = seed;
        if (object == null) {
            result = hash(result, 0);
        } else if (!object.getClass().isArray()) {
            result = hash(result, object.hashCode());
        } else {
            // Seed 17 and int[]{1, 2} give hash(17, 1) = 630, then hash(630, 2) = 23312; an empty
            // array returns the seed unchanged, while null gives 37 * seed.
            for (int i = 0; i < Array.getLength(object); i++) {
                result = hash(result, Array.get(object, i));
            }
        }
        return result;
    }
}
