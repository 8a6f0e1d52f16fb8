/*
 * Robolectric tests of ImageViewerActivity on PUBG's three served pictures. They cover paging,
 * saving the page in view to the public Downloads folder, setting it as the lock-screen wallpaper,
 * and what happens when permission or the picture is missing. openAt waits until the chosen page
 * draws its picture, so button clicks act on a loaded image. Results are checked by colour: the
 * saved PNG's pixel, the wallpaper bitmap's pixel and what the page's drawable draws.
 */
package com.fenririo.battleroyale.wallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.fenririo.battleroyale.wallpapers.Classes.image;
import com.fenririo.battleroyale.wallpapers.Database.database;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {
    @Rule
    public Fixture.PubgServed served = new Fixture.PubgServed();
    /**
     * Saves are expected under this folder; failuresSaveAndSetNothing checks that it is never
     * created.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Battle Royale Wallpapers");

    /** The viewer opened at `position`, swiped to `page`. */
    private ImageViewerActivity openAt(int position, int page) throws Exception {
        // position is the tapped index the gallery would pass; page is where the pager is then
        // moved.
        Intent intent = new Intent().putExtra("game", database.pubg_game).putExtra("position", position);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // false skips the smooth scroll, so the pager jumps to the page and its scroll ends at
        // that page's left edge.
        pager.setCurrentItem(page, false);
        // Waiting on page's own colour proves that the picture at that index loaded, not only a
        // neighbour the pager keeps beside it.
        Fixture.waitFor(() -> Fixture.colourShown(showing(pager)) == Fixture.colour("pubg", page));
        return viewer;
    }

    /** The page in view: the pager's child laid out where it has scrolled to. */
    private static ImageView showing(ViewPager pager) {
        // ViewPager also keeps off-screen neighbours as children, so the page in view is found by
        // position: the child whose left edge equals the scroll. null is returned before layout or
        // mid-scroll, and colourShown counts that as 0.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return (ImageView) pager.getChildAt(i);
        return null;
    }

    /** The pager holds the game's wallpapers, starts at the tapped one, and shows each page's picture. */
    @Test
    public void pagerStartsAtTheTappedWallpaperAndSwipes() throws Exception {
        // Opened at 1 and left at 1, so the wait in openAt checks that the viewer starts at the
        // tapped wallpaper.
        ImageViewerActivity viewer = openAt(1, 1);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
        // Page 2's picture may still be loading after the jump, so it is polled as well.
        Fixture.waitFor(() -> Fixture.colourShown(showing(pager)) == Fixture.colour("pubg", 2));
    }

    /** The page showing is saved as a PNG in Downloads and handed to the media scanner. */
    @Test
    public void downloadSavesThePageShowing() throws Exception {
        // Permission is granted before opening, so the click saves straight away instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Opened at 0 and moved to 2, so the saved picture must be the page in view rather than
        // the tapped one.
        ImageViewerActivity viewer = openAt(0, 2);
        viewer.findViewById(R.id.Downloadbtn).performClick();
        // The dialog the click opened must be showing now and closed once the completion toast
        // arrives.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Fixture.waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        File[] files = saved.listFiles();
        // Exactly one file means the click saved once.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Battle Royale - \\d{8}_\\d{8,9}\\.png"));
        // Pixel (4, 4) of the 8x8 file must have page 2's colour.
        assertEquals(Fixture.colour("pubg", 2), ImageIO.read(files[0]).getRGB(4, 4));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to scan the new file, by its file Uri.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(files[0]), sent.get(sent.size() - 1).getData());
    }

    /** The page showing becomes the lock-screen wallpaper. */
    @Test
    public void setWallpaperPutsThePageShowingOnTheLockScreen() throws Exception {
        // Opened at 0 and moved to 1, so again the page in view is the one used, not the tapped
        // one.
        ImageViewerActivity viewer = openAt(0, 1);
        viewer.findViewById(R.id.Wallbtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Fixture.waitFor(() -> "Wallpaper Changed".equals(ShadowToast.getTextOfLatestToast()));
        WallpaperManager wallpapers = WallpaperManager.getInstance(viewer);
        // Only the lock-screen bitmap is read, through FLAG_LOCK, and its pixel must have page 1's
        // colour.
        assertEquals(Fixture.colour("pubg", 1), shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK).getPixel(4, 4));
    }

    /** Without storage permission a save only asks for it; a picture that can't be fetched toasts its exception. */
    @Test
    public void failuresSaveAndSetNothing() throws Exception {
        // No permission has been granted yet, so the Download click should only request it.
        ImageViewerActivity viewer = openAt(0, 0);
        viewer.findViewById(R.id.Downloadbtn).performClick();
        // The request is polled for rather than read at once, so it may come after queued work
        // runs.
        Fixture.waitFor(() -> shadowOf(viewer).getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(saved.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The first entry now links to picture 9, which was never written (only 0 to 2 exist). The
        // server therefore answers 404 and both fetches fail.
        database.pubg.set(0, new image(1, Fixture.link("pubg", 9)));
        for (int button : new int[]{R.id.Downloadbtn, R.id.Wallbtn}) {
            // The reset makes the wait below see this button's toast, not the previous button's.
            ShadowToast.reset();
            viewer.findViewById(button).performClick();
            Fixture.waitFor(() -> ShadowToast.getLatestToast() != null);
            // For both buttons the toast is "Exception: " followed by the failing link.
            assertEquals("Exception: " + Fixture.link("pubg", 9), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(saved.exists());
    }
}
