/*
 * Shows the chosen game's images in a swipeable pager, opened at the tapped position, with a
 * banner ad, an interstitial ad and two buttons. Both buttons read the link of the page on screen
 * from database, fetch and decode it on a worker thread, and return the bitmap to the UI thread.
 * The download button hands it to Download_Manager for saving, and the wallpaper button gives it
 * to WallpaperManager. A Dialogs progress dialog is shown before each fetch. The wallpaper path
 * dismisses it when the fetch ends; the download path dismisses it on error or missing permission
 * and otherwise passes it to Download_Manager.
 */
package com.fenririo.battleroyale.wallpapers;

import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.fenririo.battleroyale.wallpapers.Database.database;
import com.fenririo.battleroyale.wallpapers.Dialogs.Dialogs;
import com.fenririo.battleroyale.wallpapers.Utils.Download_Manager;
import com.fenririo.battleroyale.wallpapers.Utils.ImageAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageViewerActivity extends AppCompatActivity {

    private Dialogs dialogs;
    AdView mAdView;
    /**
     * Static, so one ad object is shared by every instance; each onCreate replaces it through
     * loadInterstitial.
     */
    public  static  InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        // Defaults to the first page when no position extra is present.
        int currentItem = getIntent().getIntExtra("position",0);
        final String game = getIntent().getStringExtra("game");
        final ViewPager viewPager = findViewById(R.id.viewPager);
        // The pager and both buttons use the same game's list, so a page index is also a valid
        // index for database.getImage.
        viewPager.setAdapter(new ImageAdapter(this,database.getImages(game)));
        viewPager.setCurrentItem(currentItem,true);
        // Initializes the Mobile Ads SDK with the app id from resources before this screen's ads
        // load.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        loadInterstitial();
        dialogs = new Dialogs(ImageViewerActivity.this);
        FloatingActionButton download = findViewById(R.id.Downloadbtn);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.createDialog("Downloading...");
                dialogs.show();
                // Read at click time, so the saved image is the one on screen after any swiping,
                // not the starting position.
                int currentItem = viewPager.getCurrentItem();

                downloadWallpaper(database.getImage(game,currentItem).getLink());
            }
        });
        FloatingActionButton wallpaper = findViewById(R.id.Wallbtn);
        wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = viewPager.getCurrentItem();

                // The ad is shown only if ready, but the wallpaper is fetched and set in any case,
                // and a new ad is requested right away.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                interstitialAd.loadAd(new AdRequest.Builder().build());
                dialogs.createDialog("Set as wallpaper...");
                dialogs.show();
                setAsWallpaper(database.getImage(game,currentItem).getLink());
            }
        });
    }
    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    /**
     * The network fetch must stay off the UI thread, while the WallpaperManager call and the
     * toasts are posted back with runOnUiThread.
     */
    private void setAsWallpaper(final String src) {
        new Thread(new Runnable() {
            @Override
            public void run() {


                try {

                    URL url = new URL(src);
                    HttpURLConnection urlc = (HttpURLConnection) url
                            .openConnection();
                    urlc.setDoInput(true);
                    urlc.connect();
                    InputStream is = urlc.getInputStream();

                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // Stream and connection are closed before the UI step, as the bitmap is
                    // already decoded in memory.
                    is.close();
                    urlc.disconnect();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WallpaperManager m = WallpaperManager.getInstance(ImageViewerActivity.this);
                                // On API 24 and up the FLAG_LOCK variant sets only the lock-screen
                                // wallpaper; older versions use the single-wallpaper call.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    m.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                                } else {
                                    m.setBitmap(bitmap);
                                }
                                Toast.makeText(ImageViewerActivity.this, "Wallpaper Changed", Toast.LENGTH_SHORT).show();
                            } catch (Exception x) {
                                // Errors from setting the bitmap are reported as a toast with the
                                // exception message.
                                Toast.makeText(ImageViewerActivity.this, "Exception: " + x.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (final Exception error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ImageViewerActivity.this, "Exception: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                finally{
                    // Runs whether the fetch succeeded or threw, so the dialog is dismissed on
                    // both paths.
                    dialogs.dismiss();
            }
            }
        }).start();

    }

    /**
     * Same fetch as setAsWallpaper. Download_Manager does the saving and receives the progress
     * dialog.
     */
    private void downloadWallpaper( final String src) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    URL url = new URL(src);
                    HttpURLConnection urlc = (HttpURLConnection) url
                            .openConnection();
                    urlc.setDoInput(true);
                    urlc.connect();
                    InputStream is = urlc.getInputStream();

                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    urlc.disconnect();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The pattern gives day, month, four-digit year, an underscore, hour,
                            // minute, second and milliseconds padded to at least two digits, so
                            // save names differ by time.
                            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmssSS");
                            String currentDateAndTime = sdf.format(new Date());
                            // Built before the permission check, but executed only when the
                            // permission is held.
                            Download_Manager download_manager = new Download_Manager(ImageViewerActivity.this,bitmap,"Battle Royale - " + currentDateAndTime,dialogs.getDialog());

                    // Without storage permission the dialog is closed and, on API 23 and up,
                    // permission is requested; the download starts only on a later tap once
                    // permission is granted.
                    if (ActivityCompat.checkSelfPermission(ImageViewerActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        dialogs.dismiss();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                        }
                    } else {
                        download_manager.execute();
                    }
                        }
                    });
                } catch (final Exception error) {
                    // Fetch failures close the dialog and toast the message from the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogs.dismiss();
                            Toast.makeText(ImageViewerActivity.this, "Exception: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

}
