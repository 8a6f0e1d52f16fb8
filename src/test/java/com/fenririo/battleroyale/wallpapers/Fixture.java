package com.fenririo.battleroyale.wallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenririo.battleroyale.wallpapers.Database.database;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import wallpaperserver.WallpaperServer;

/** A wallpaper folder made by the test, served by the server's stand-in, and a wait on the app. */
final class Fixture {
    static final String[] GAMES = {"fortnite", "pubg", "apexlegends"};

    /** Colour of picture i of a game: each picture has its own. */
    static int colour(String game, int i) {
        return 0xFF000000 | (game.hashCode() & 0xF0F0F0) | (i * 0x30 + 0x10);
    }

    /** Fills each game's subfolder with `count` one-colour PNGs and serves the folder. */
    static HttpServer serve(File folder, int count) throws IOException {
        for (String game : GAMES) {
            new File(folder, game).mkdirs();
            for (int i = 0; i < count; i++) {
                BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
                for (int p = 0; p < 64; p++)
                    picture.setRGB(p % 8, p / 8, colour(game, i));
                ImageIO.write(picture, "png", new File(folder, game + "/" + i + ".png"));
            }
        }
        database.fortnite.clear();
        database.pubg.clear();
        database.apexlegends.clear();
        return WallpaperServer.start(folder);
    }

    /** Runs the main looper, while the app's threads work, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
