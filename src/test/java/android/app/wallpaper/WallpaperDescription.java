// Test-only: Robolectric's ShadowWallpaperManager names this SDK 36 class.
package android.app.wallpaper;

public final class WallpaperDescription {
}
