/*
 * Robolectric tests of GalleryActivity opened for PUBG; PubgServed gives each test its own
 * three-picture server and a PUBG list of three links. They check the grid's cells and their
 * pictures, the storage permission request, back press, how a tap opens ImageViewerActivity around
 * the interstitial ad, and when the consent dialog shows. Native graphics mode lets colourShown
 * draw the cells' drawables.
 */
package com.fenririo.battleroyale.wallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenririo.battleroyale.wallpapers.Database.database;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    @Rule
    public Fixture.PubgServed served = new Fixture.PubgServed();

    private GalleryActivity open() {
        // setup() takes the activity through create, start and resume, so everything the gallery
        // does on opening has begun when this returns.
        return Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("game", database.pubg_game)).setup().get();
    }

    /** A cell per wallpaper, each showing its picture from the server; storage asked; back closes. */
    @Test
    public void gridShowsEachWallpaperOfTheGame() throws Exception {
        GalleryActivity gallery = open();
        // Only the latest permission request is kept, so this checks that the gallery's last
        // request was for storage writes.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        GridView grid = gallery.findViewById(R.id.grid);
        // The three children follow from the three links loaded into database.pubg.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView cell = grid.getChildAt(i).findViewById(R.id.imageGalery);
            int colour = Fixture.colour("pubg", i);
            // Pictures arrive from the server on other threads, so each cell is polled until it
            // draws picture i's colour. cell and colour are per-round locals, so the lambda can
            // capture them.
            Fixture.waitFor(() -> Fixture.colourShown(cell) == colour);
        }
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    /** A tap opens the viewer at its position, after the interstitial when one is ready. */
    @Test
    public void tapOpensTheViewerAfterAnyReadyAd() {
        GalleryActivity gallery = open();
        GridView grid = gallery.findViewById(R.id.grid);
        // This InterstitialAd counts as ready once loadAd has been called, so the gallery has
        // loaded one during setup.
        assertTrue(gallery.interstitialAd.isLoaded());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertViewerAt(2, shadowOf(gallery).getNextStartedActivity());
        assertTrue(gallery.interstitialAd.isLoaded());

        // A fresh InterstitialAd never had loadAd called, so it is not ready, and the tap must
        // open the viewer without an ad.
        gallery.interstitialAd = new InterstitialAd(gallery);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertViewerAt(1, shadowOf(gallery).getNextStartedActivity());
        // The ad is still not ready, so the tap did not load one into it.
        assertFalse(gallery.interstitialAd.isLoaded());
    }

    /**
     * Checks that the intent names the viewer class, carries the tapped position and passes PUBG's
     * key on unchanged.
     */
    private static void assertViewerAt(int position, Intent viewer) {
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(position, viewer.getIntExtra("position", -1));
        assertEquals(database.pubg_game, viewer.getStringExtra("game"));
    }

    /** The form opens by itself until a choice is recorded; Settings opens it again. */
    @Test
    public void consentFormOpensUntilAChoiceIsRecorded() {
        open();
        // The consent status saved in the "consent" preferences is still UNKNOWN at this test's
        // start, and the form shows without any action.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Three items, one for each option the gallery enabled on the form's builder.
        assertEquals(3, shadowOf(form).getItems().length);
        // Choosing an item records a status in shared preferences, which the second gallery in
        // this test reads back.
        shadowOf(form).clickOnItem(1);
        assertFalse(form.isShowing());

        // Clearing the dialog record means a null below shows that the second gallery opened no
        // form of its own.
        ShadowAlertDialog.reset();
        GalleryActivity gallery = open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(gallery).clickMenuItem(R.id.settings);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
