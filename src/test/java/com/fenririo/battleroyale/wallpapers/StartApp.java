/*
 * Drives the whole app as users start it, one activity after another, and reports where it ends
 * up. It builds the launcher activity, then each activity the current one starts, until none has
 * started for a while, and prints the last screen, the last toast and the three list sizes. It
 * asserts nothing, so a failure shows only in the printed lines or an exception.
 */
package com.fenririo.battleroyale.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenririo.battleroyale.wallpapers.Database.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import wallpaperserver.WallpaperServer;

/**
 * Starts the app as its users do, on this machine's host, Robolectric, against the server's
 * stand-in on stubs/server/sample: `mvn -q test -Dtest=StartApp`. It launches the manifest's
 * launcher activity, starts each activity that the app opens, and prints where the app settled.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This server is never stopped, and the proxy properties it sets stay in place for the
        // rest of the run.
        WallpaperServer.start(new File("stubs/server/sample"));
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Settled once nothing new has started for about three seconds.
        for (int quiet = 0; quiet < 300; quiet++, next = shadowOf(app).getNextStartedActivity()) {
            if (next != null) {
                // The class named in the intent is loaded by reflection and built with that
                // intent, so extras such as the game key reach it. Building it resets quiet, so a
                // chain of screens keeps the loop going.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                quiet = 0;
            }
            // idle runs only the main-looper work already due; the sleep gives the app's
            // background threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Fortnite: " + database.fortnite.size() + " wallpapers, PUBG: " + database.pubg.size()
                + ", Apex Legends: " + database.apexlegends.size());
    }
}
