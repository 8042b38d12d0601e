package com.norrolin.ppclinkads.sample.android.delegate;

/**
 * Clicks on the rows of the main menu.
 */
public interface IMain {
    void onClickForceShowInterstitialAll();

    void onClickForceShowInterstitialImageOnly();

    void onClickForceShowInterstitialVideoOnly();

    void onClickShowInterstitialConstaintServer();

    void onClickNativeMopubAd();

    void onClickRemoveAds();
}
