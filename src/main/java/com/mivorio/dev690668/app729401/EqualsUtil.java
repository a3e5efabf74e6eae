/*
 * Compares two int values with ==; true only when they are identical.
 */
package com.mivorio.dev690668.app729401;

final class EqualsUtil {
    static boolean areEqual(int first, int second) {
        return first == second;
    }
}
