/*
 * Banner placements; AdHelper.loadContentAd hands a placement's name() to the banner it adds.
 */
package com.mivorio.dev690668.app729401;

final class AdConfig {
    enum Placement {
        CONTENT
    }
}
