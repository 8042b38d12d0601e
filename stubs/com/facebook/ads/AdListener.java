// Stand-in for the Audience Network SDK (an ad service, not rebuilt): the events of one ad.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
