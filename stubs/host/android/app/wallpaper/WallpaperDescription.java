// Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this class, which
// exists only from API 36, so at SDK 35 it fails without it. Nothing uses its contents.
package android.app.wallpaper;

public class WallpaperDescription {
}
