/*
 * Native-ad callbacks that MediationAdHelper forwards to the activity it casts to this type;
 * inflateAdPopup is also how showInterstitialAd shows a native ad when no interstitial is ready.
 */
package com.norrolin.ppclinkads.sample.android.delegate;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.norrolin.ppclinkads.sample.android.NativeAd.NativeAdCustom;

/**
 * Loaded and clicked native ads, and the popup that shows one.
 */
public interface INativeAd {
    void onLoadedNativeAdPopup(NativeAd nativeAd, Ad ad);

    void onLoadedNativeAdList(NativeAd ad);

    void onClickNativeAdPopup();

    void onClickNativeAdList();

    void inflateAdPopup(NativeAd nativeAd, NativeAdCustom adCustom, View adView, Context context);
}
