// Stand-in for the AdMob SDK (an ad service, not rebuilt): an interstitial that fills, without any
// network, whenever its ad unit id is set. A shown one stays "on screen" until the user closes it;
// onScreen(), click() and close() let a test or a run see it and act as the user.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static InterstitialAd onScreen;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The answer comes later, on the main thread; an empty ad unit id is an invalid request (1). */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = adUnitId != null && adUnitId.length() > 0;
                if (listener == null) return;
                if (loaded) listener.onAdLoaded();
                else listener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        onScreen = this;
        if (listener != null) listener.onAdOpened();
    }

    /** The interstitial on screen, or null. */
    public static InterstitialAd onScreen() {
        return onScreen;
    }

    /** The user taps the ad and leaves the app for the advertiser. */
    public void click() {
        if (onScreen == this && listener != null) listener.onAdLeftApplication();
    }

    /** The user closes the ad. */
    public void close() {
        if (onScreen != this) return;
        onScreen = null;
        if (listener != null) listener.onAdClosed();
    }
}
