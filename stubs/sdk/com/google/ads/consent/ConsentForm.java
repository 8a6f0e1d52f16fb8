// Stand-in for the ads consent SDK's form, which no registry here serves: a plain dialog that
// offers the options the builder enabled and records the user's choice.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final ArrayList<String> options;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        options = builder.options;
    }

    /**
     * Posts onConsentFormLoaded at once and never calls onConsentFormError; the SDK fetches its
     * form over the network, which can fail.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setCancelable(false)
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String option = options.get(which);
                        // Ad-free has no purchase behind it here, so ads go on non-personalised.
                        ConsentStatus status = option.equals(Builder.PERSONALIZED) ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED;
                        ConsentInformation.getInstance(context).setConsentStatus(status);
                        listener.onConsentFormClosed(status, option.equals(Builder.AD_FREE));
                    }
                })
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        static final String PERSONALIZED = "Personalised ads";
        static final String NON_PERSONALIZED = "Non-personalised ads";
        static final String AD_FREE = "Ad-free";
        private final Context context;
        private final ArrayList<String> options = new ArrayList<>();
        private ConsentFormListener listener;

        /**
         * The privacy-policy URL is ignored here, while the SDK's form links to it.
         */
        public Builder(Context context, URL privacyPolicy) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add(PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add(NON_PERSONALIZED);
            return this;
        }

        public Builder withAdFreeOption() {
            options.add(AD_FREE);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
