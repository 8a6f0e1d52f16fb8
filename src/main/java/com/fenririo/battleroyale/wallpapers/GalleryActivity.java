/*
 * Shows a grid of thumbnails for the game named by the "game" extra, with a banner ad, an
 * interstitial ad and a consent form for ads. At startup the consent status is requested and the
 * form is loaded in parallel; once loaded, the form shows itself only if the status callback has
 * set showForm. Tapping a cell builds an intent to ImageViewerActivity carrying the position and
 * game. It then either shows a loaded interstitial and opens the viewer when the ad closes, or
 * opens the viewer at once. The settings menu item reopens the consent form.
 */
package com.fenririo.battleroyale.wallpapers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenririo.battleroyale.wallpapers.Classes.image;
import com.fenririo.battleroyale.wallpapers.Database.database;
import com.bumptech.glide.Glide;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {
    ArrayList<image> Items;
    MyGaleryAdapter myAdapter;
    /**
     * Viewer intent for the last tapped cell; the click listener writes it and onAdClosed reads
     * it, so the listener must assign it before calling interstitialAd.show().
     */
    Intent show;
    private ConsentForm form;
    /**
     * Written by the consent-status callback and cleared when the form closes; read when the form
     * finishes loading to decide whether to show it.
     */
    private boolean showForm;
    AdView mAdView;
    ProgressBar loading;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getResources().getString(R.string.gdprPublishId)};
        // The update runs asynchronously; only onConsentInfoUpdated changes showForm, so a failed
        // update leaves it at its default of false.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    showForm = false;
                } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                    //Ad will show but not personalized
                    showForm = false;
                } else if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                    // UNKNOWN, and any status not matched above, ask for the form to be shown.
                    showForm = true;
                } else {
                    showForm = true;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }
        });


        // If the URL constructor throws, the trace is printed and privacyUrl is still null when
        // passed to the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://app.termly.io/document/privacy-policy/00000000-0000-0000-0000-000000000000");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                //Once loaded, show the form if the consent status requires it
                if (showForm) {
                    form.show();
                }
            }

            @Override
            public void onConsentFormOpened() {

            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean aBoolean) {
                // Clearing showForm before reloading keeps the reloaded form ready for the
                // settings menu item without letting onConsentFormLoaded pop it up again.
                showForm = false;
                form.load();
            }

            @Override
            public void onConsentFormError(String s) {

            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().withAdFreeOption().build();
        form.load();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // Must run before setAdListener below, because interstitialAd is created here and is null
        // until then.
        loadInterstitial();
        GridView grid = findViewById(R.id.grid);
        loading = findViewById(R.id.loading);
        // The runtime request is made only on API 23 and above, where requestPermissions exists
        // and storage access is granted at run time.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
        final String game = getIntent().getStringExtra("game");
        Items = database.getImages(game);
        myAdapter = new MyGaleryAdapter(Items);
        grid.setAdapter(myAdapter);
        // Hidden right after the adapter is set, since database.getImages hands back the list with
        // no wait here.
        loading.setVisibility(View.GONE);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The viewer opens only after the ad closes; a new ad is then requested because an
                // interstitial can be shown only once per load.
                startActivity(show);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show = new Intent(GalleryActivity.this,ImageViewerActivity.class);
                show.putExtra("position",position);
                show.putExtra("game",game);
                // With no ad ready the viewer opens at once, so a tap never waits on an ad load.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else {
                    startActivity(show);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shows the consent form again so the user can change ad consent; other items go to the
        // default handling.
        if(item.getItemId()==R.id.settings){
            form.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Creates the interstitial with the unit id from resources and starts loading it; callers
     * check isLoaded() before showing.
     */
    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Grid adapter over the image list: one cell per image, with the item id equal to the
     * position.
     */
    class MyGaleryAdapter extends BaseAdapter {
        ArrayList<image> Items = new ArrayList<>();
        MyGaleryAdapter(ArrayList<image> list){
            Items = list;
        }
        @Override
        public int getCount() {
            return Items.size();
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.row_gallery,null);
            ImageView image = view.findViewById(R.id.imageGalery);

            // Glide loads the image link into the cell and shows a quarter-size thumbnail first;
            // the application context ties the request to the app rather than to this activity.
            Glide.with(getApplicationContext()).load(Items.get(position).getLink()).thumbnail(0.25f).into(image);

            return view;
        }
    }
}
