/*
 * Checks that each of GamesActivity's three game cards starts GalleryActivity with that game's
 * database key. The cards and keys arrays line up by index.
 */
package com.fenririo.battleroyale.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenririo.battleroyale.wallpapers.Database.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesActivityTest {

    /** Each card opens the gallery with its own game's key. */
    @Test
    public void eachCardOpensItsGamesGallery() {
        GamesActivity games = Robolectric.buildActivity(GamesActivity.class).setup().get();
        int[] cards = {R.id.fortnite, R.id.pubg, R.id.apex};
        String[] keys = {database.fortnite_game, database.pubg_game, database.apex_game};
        for (int i = 0; i < cards.length; i++) {
            games.findViewById(cards[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // activity its own click started.
            Intent started = shadowOf(games).getNextStartedActivity();
            assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(keys[i], started.getStringExtra("game"));
        }
    }
}
