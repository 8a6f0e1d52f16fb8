/*
 * Shared test helpers. They write each game's folder of tiny one-colour PNGs, start
 * WallpaperServer on it and put matching links into database's static lists. They also read back
 * the colour an ImageView draws and run the main looper while the app's background threads work.
 * Tests check pictures by colour rather than by bytes. serve empties all three lists, so a test
 * then loads only what it needs or lets the app load them.
 */
package com.fenririo.battleroyale.wallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.ImageView;

import com.fenririo.battleroyale.wallpapers.Classes.Constants;
import com.fenririo.battleroyale.wallpapers.Classes.image;
import com.fenririo.battleroyale.wallpapers.Database.database;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import wallpaperserver.WallpaperServer;

/** A wallpaper folder made by the test, served by the server's stand-in, and a wait on the app. */
final class Fixture {
    static final String[] GAMES = {"fortnite", "pubg", "apexlegends"};

    /** Colour of picture i of a game: each picture has its own. */
    static int colour(String game, int i) {
        // 0xFF000000 makes the colour opaque, so drawing it onto the blank bitmap in colourShown
        // gives back exactly this value. The masked hash sets the high four bits of each channel.
        // The index term (0x10, 0x40, 0x70 for i = 0, 1, 2) is ORed into the blue byte.
        return 0xFF000000 | (game.hashCode() & 0xF0F0F0) | (i * 0x30 + 0x10);
    }

    /** Fills each game's subfolder with `count` one-colour PNGs and serves the folder. */
    static HttpServer serve(File folder, int count) throws IOException {
        for (String game : GAMES) {
            // One subfolder per game, named as the game's part of the server path that link
            // builds.
            new File(folder, game).mkdirs();
            for (int i = 0; i < count; i++) {
                BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
                // All 64 pixels of the 8x8 picture get the colour, so any point sampled after
                // scaling reads it back.
                for (int p = 0; p < 64; p++)
                    picture.setRGB(p % 8, p / 8, colour(game, i));
                // Files are named by index. The server lists names sorted as strings, so its order
                // matches index order only up to ten files; with eleven, "10.png" sorts before
                // "2.png".
                ImageIO.write(picture, "png", new File(folder, game + "/" + i + ".png"));
            }
        }
        // The lists are static and outlive a test, so they are emptied each time. The splash test
        // relies on them then holding only what the app loads.
        database.fortnite.clear();
        database.pubg.clear();
        database.apexlegends.clear();
        // start also points the JVM's HTTP proxy at this server, so requests for the app's links
        // reach it.
        return WallpaperServer.start(folder);
    }

    /** The link of picture i of a game, as the server's list gives it. */
    static String link(String game, int i) {
        // For game "pubg" and i = 0, "connect.php" in the connect URL is swapped for "pubg/0.png".
        return Constants.connectURL.replace("connect.php", game + "/" + i + ".png");
    }

    /** Puts a game's first `count` links into its list, as the splash puts them. */
    static void load(ArrayList<image> list, String game, int count) {
        // Ids start at 1 while file indexes start at 0, so list position i holds picture i with id
        // i + 1.
        for (int i = 0; i < count; i++)
            list.add(new image(i + 1, link(game, i)));
    }

    /** The colour that a view's drawable shows (0 for none or no view); needs native graphics. */
    static int colourShown(ImageView view) {
        // colour() always has alpha 0xFF, so 0 never matches it, and a wait on a missing view or
        // drawable keeps waiting.
        if (view == null || view.getDrawable() == null)
            return 0;
        // The drawable is drawn into a 4x4 bitmap and its centre pixel read, so a one-colour
        // picture gives its colour whatever the view's size or scale type.
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 4, 4);
        view.getDrawable().draw(new Canvas(shown));
        return shown.getPixel(2, 2);
    }

    /** For one test: its own folder of three pictures a game, served, with PUBG's list loaded. */
    static class PubgServed extends TemporaryFolder {
        private HttpServer server;

        @Override
        protected void before() throws Throwable {
            // super.before creates the root folder, and getRoot needs that before serve can write
            // into it.
            super.before();
            server = serve(getRoot(), 3);
            // serve has just emptied the lists, so only PUBG's three links are present and the
            // other games stay empty.
            load(database.pubg, "pubg", 3);
        }

        @Override
        protected void after() {
            // stop(0) closes the server without waiting for open exchanges. It runs before
            // super.after deletes the folder it serves.
            server.stop(0);
            super.after();
        }
    }

    /** Runs the main looper, while the app's threads work, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 500 rounds, each advancing 10 ms of looper time and sleeping 10 ms
        // of real time, so the wait lasts about 5 s at most. The looper step runs posted UI work,
        // and the sleep lets background threads progress.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // This assertion fails the test if done still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
