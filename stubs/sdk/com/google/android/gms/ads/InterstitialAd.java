// Stand-in for the ads SDK's full-screen ad, which no registry here serves. An ad is ready once
// loadAd was called; show() stands for an ad that the user closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        // onAdClosed is called inside show(), while the SDK waits until the user closes the ad.
        if (listener != null)
            listener.onAdClosed();
    }
}
