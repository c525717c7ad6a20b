package android.app.wallpaper;

/**
 * The host's part: Robolectric's WallpaperManager shadow refers to this class, which the
 * android-all jar for SDK 35 lacks. Empty, so that WallpaperManager loads.
 */
public class WallpaperDescription {
}
