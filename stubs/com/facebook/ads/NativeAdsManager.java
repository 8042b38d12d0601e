// Stand-in for the Audience Network SDK (an ad service, not rebuilt): loads up to count ads that
// NativeAd.queue(...) has put in line, answering "No fill" (1001) when there is none; the listener hears
// the answer later, on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.EnumSet;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private final ArrayDeque<NativeAd> ads = new ArrayDeque<NativeAd>();
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(EnumSet<NativeAd.MediaCacheFlag> flags) {
        String[] fields;
        while (ads.size() < count && (fields = NativeAd.next()) != null) {
            NativeAd ad = new NativeAd(context, placementId);
            ad.fields = fields;
            ads.add(ad);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (ads.isEmpty()) listener.onAdError(new AdError(1001, "No fill"));
                else listener.onAdsLoaded();
            }
        });
    }

    public NativeAd nextNativeAd() {
        return ads.poll();
    }
}
