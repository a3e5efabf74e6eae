/*
 * Resolves an activity's parent screen from the class names it lists, for the Up button.
 */
package com.mivorio.dev690668.app729401;

final class ParentHelper {

    /**
     * True when the activity's parent class names name a class that loads and is not the
     * activity's own. The style does not change the answer.
     */
    boolean isParentReachable(MivorioActivity activity, String style) {
        return findParentClass(activity) != null;
    }

    static Class<?> findParentClass(MivorioActivity activity) {
        String[] names = activity.getParentClassNamesArray();
        if (names != null) {
            // Names are tried in order; one that fails to load is skipped and one naming the
            // activity itself is passed over, so Missing, Self, Grid gives Grid, and a null or
            // exhausted list gives null.
            for (String name : names) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                }
            }
        }
        return null;
    }
}
