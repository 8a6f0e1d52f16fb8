/*
 * Robolectric tests of SplaashActivity's startup load. Against a served folder, it fills the three
 * static lists in turn and starts GamesActivity. When one game's folder or the whole served folder
 * is missing, it toasts an error and stays on the splash. Each test starts its own server, and
 * stopServer shuts it after the test.
 */
package com.fenririo.battleroyale.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenririo.battleroyale.wallpapers.Classes.Constants;
import com.fenririo.battleroyale.wallpapers.Classes.image;
import com.fenririo.battleroyale.wallpapers.Database.database;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wallpaperserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class SplaashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The three lists load from the server, in order, and the games screen replaces the splash. */
    @Test
    public void loadsTheThreeListsThenOpensTheGames() throws Exception {
        // Two pictures a game, so each list should end with two links in name order.
        server = Fixture.serve(folder.getRoot(), 2);
        SplaashActivity splash = Robolectric.buildActivity(SplaashActivity.class).setup().get();
        // isFinishing turning true shows that the splash closed itself after starting the games
        // screen.
        Fixture.waitFor(splash::isFinishing);
        assertEquals(GamesActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        List<ArrayList<image>> lists = Arrays.asList(database.fortnite, database.pubg, database.apexlegends);
        for (int g = 0; g < Fixture.GAMES.length; g++) {
            assertEquals(2, lists.get(g).size());
            // Position i of a list holds file i.png, as served in sorted name order.
            assertEquals(Fixture.link(Fixture.GAMES[g], 0), lists.get(g).get(0).getLink());
            assertEquals(Fixture.link(Fixture.GAMES[g], 1), lists.get(g).get(1).getLink());
        }
    }

    /** A list that fails stops the chain with its error; a server that isn't there leaves the splash too. */
    @Test
    public void failuresLeaveTheSplashWithTheirError() throws Exception {
        server = Fixture.serve(folder.getRoot(), 2);
        // Renaming the pubg folder makes pubg/getimages.php answer 404, while fortnite and
        // apexlegends still serve.
        new File(folder.getRoot(), "pubg").renameTo(new File(folder.getRoot(), "gone"));
        SplaashActivity splash = Robolectric.buildActivity(SplaashActivity.class).setup().get();
        Fixture.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The error text carries the URL of the list that failed.
        assertEquals("Error: " + Constants.pubgURL, ShadowToast.getTextOfLatestToast());
        // Fortnite loaded before the failure, and Apex Legends never did, so the lists load one
        // after another: fortnite, then pubg, then apexlegends.
        assertEquals(2, database.fortnite.size());
        assertTrue(database.apexlegends.isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        ShadowToast.reset();
        server.stop(0);
        // The folder doesn't exist, so even connect.php answers 404. start also points the proxy
        // at the new server's port in place of the stopped one's.
        server = WallpaperServer.start(new File(folder.getRoot(), "missing"));
        splash = Robolectric.buildActivity(SplaashActivity.class).setup().get();
        Fixture.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error: problem while connecting", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
