// Stand-in for the ads SDK's ad listener, which no registry here serves.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the SDK's listener has more callbacks.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
