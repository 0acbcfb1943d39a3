/*
 * Turns a VAST ad tag URL into the final tag that is handed to a listener. If the URL's host is a
 * listed domain, an AsyncTask fetches the advertising ID info off the main thread, and
 * onPostExecute appends device and ad-ID query parameters through AdUtility.buildVastUrl. Any
 * other URL is passed back unchanged at once. The builder holds the context weakly, and the inner
 * task reads the builder's vastUrl and testMode only when it finishes, so setTestMode should be
 * called before build.
 */
package com.ixvinix.pt.ima;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixvinix.pt.ima.util.AdUtility;
import com.ixvinix.pt.ima.util.Logger;

import java.net.URI;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The builder helps to generate URL for the Google IMA.
 */
public class TWMAdTagBuilder {
    private final static String TAG = TWMAdTagBuilder.class.getSimpleName();

    private WeakReference<Context> contextRef = null;

    private static final String[] whiteListDomains = {
            "tamedia.com.tw"
    };

    private String vastUrl = "";

    private boolean testMode = false;

    /**
     * Compares the lower-cased host with each domain for an exact match or a subdomain. For
     * example, "ads.tamedia.com.tw" passes through the "." + domain suffix, while
     * "xtamedia.com.tw" fails because the dot is required. A malformed URL makes the URI
     * constructor throw, which is logged and counts as not listed.
     */
    private boolean checkWhiteList(String url) {
        try {
            String hostName = new URI(url).getHost();
            // A relative or host-less URL has no host, so it is treated as outside the list.
            if (hostName == null) {
                return false;
            }
            hostName = hostName.toLowerCase(Locale.US);

            for (int i = 0; i < whiteListDomains.length; i++) {
                String domain = whiteListDomains[i];
                if (hostName.equals(domain) || hostName.endsWith("." + domain)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "CheckWhiteList Exception: " + e.getMessage());
        }

        return false;
    }

    public TWMAdTagBuilder(Context context, String vastUrl) {
        this.contextRef = new WeakReference<>(context);
        this.vastUrl = vastUrl;
    }

    /**
     * Build the VAST URL.
     * @param listener the listener is used to receive the VAST URL.
     */
    public void build(TWMAdTagListener listener) {
        if (this.vastUrl != null) {
            if (this.checkWhiteList(this.vastUrl)) {
                Logger.debug(TAG, "vastUrl is in white list");
                // The context is held weakly, so if it has already been collected no task is
                // started here.
                if (this.contextRef!= null && this.contextRef.get() != null) {
                    new IdFetchTask(this.contextRef.get(), listener).execute();
                }
            }
            else {
                Logger.debug(TAG, "vastUrl is not in white list");
                if (listener != null) {
                    listener.onReceiveTag(this.vastUrl);
                }
            }
        }
    }

    /**
     * The test mode determines if the VAST is for test or production usage.<BR>
     * Default is FALSE.
     * @param enabled the test mode enabled flag.
     */
    public void setTestMode(boolean enabled) {
        this.testMode = enabled;
    }

    public class IdFetchTask extends AsyncTask<Void, Void, AdvertisingIdClient.Info> {
        public WeakReference contextRef = null;
        public TWMAdTagListener listener;

        public IdFetchTask(Context context, TWMAdTagListener listener) {
            this.contextRef = new WeakReference<>(context);
            this.listener = listener;
        }

        @Override
        public AdvertisingIdClient.Info doInBackground(Void... params) {
            // This runs on the background thread; if the context has been collected, the result is
            // null and a URL is still built in onPostExecute.
            if (this.contextRef != null && this.contextRef.get() != null) {
                return AdUtility.fetchAdvertisingInfo((Context) this.contextRef.get());
            }
            else {
                return null;
            }
        }

        public void onPostExecute(AdvertisingIdClient.Info result) {
            String adId = "";
            boolean isOptOut = false;

            // A missing or empty ID leaves adId as "" and opt-out as false, so the URL is still
            // built and delivered.
            if (result != null && (result.getId() != null && !"".equals(result.getId()))) {
                adId = result.getId();
                isOptOut = result.isLimitAdTrackingEnabled();
            }

            String newVastUrl = AdUtility.buildVastUrl((Context)this.contextRef.get(), TWMAdTagBuilder.this.vastUrl, adId, isOptOut, TWMAdTagBuilder.this.testMode);
            if (this.listener!= null) {
                this.listener.onReceiveTag(newVastUrl);
            }

        }
    }
}
