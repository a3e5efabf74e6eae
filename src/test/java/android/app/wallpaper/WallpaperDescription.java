package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in
 * its signatures, and SDK 35's android-all has no such class, so WallpaperManager fails to load
 * with NoClassDefFoundError. This empty class lets the shadow load; nothing uses it.
 */
public final class WallpaperDescription {
}
