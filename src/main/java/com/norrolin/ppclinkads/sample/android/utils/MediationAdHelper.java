/*
 * Lazily created singleton that ties one activity to AdMob through AdMobHelper, to Audience
 * Network native ads through NativeAdHelper, and to the config server. configure makes the
 * activity the IMediationAdHelper delegate and, when online, fetches the JSON config on a new
 * thread, applying it on the UI thread before onGetConfigSuccess. showInterstitialAd picks the
 * first ready ad, stores the show time and remembers whether it was a bonus show, which
 * checkQualifiedBunus later combines with the stored flag.
 */
package com.norrolin.ppclinkads.sample.android.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.norrolin.ppclinkads.sample.android.AdMob.AdMobHelper;
import com.norrolin.ppclinkads.sample.android.NativeAd.NativeAdHelper;
import com.norrolin.ppclinkads.sample.android.data.ServerConfig;
import com.norrolin.ppclinkads.sample.android.delegate.IMediationAdHelper;
import com.norrolin.ppclinkads.sample.android.delegate.INativeAd;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Lazily created singleton that joins AdMob, Audience Network and the mediation config server to the
 * activity, which is the delegate of both.
 */
public class MediationAdHelper {
    private static MediationAdHelper instance;
    private String LOG = MediationAdHelper.class.getSimpleName();

    private Activity controller;
    private IMediationAdHelper delegate;
    private INativeAd nativeAdDelegate;
    private AdView bannerView;
    /**
     * Set by onGetBannerError and cleared only by configure; while set, getBannerView hands out
     * nothing.
     */
    private boolean bannerError = false;
    /**
     * Bonus request of the last interstitial actually shown; a call that shows nothing leaves it
     * unchanged.
     */
    private boolean isBonus = false;
    private JSONObject bonusData;

    public static MediationAdHelper getInstance(){
        if(instance == null){
            instance = new MediationAdHelper();
        }
        return instance;
    }

    public void configure(Activity mController){
        controller = mController;
        delegate = (IMediationAdHelper) mController;
        bannerError = false;
        AdMobHelper.getInstance().configure(controller);

        if(Utils.checkInternetConnection(controller)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getConfig();
                }
            }).start();
        }
    }

    // Runs on a background thread; the answer is taken on the UI thread.
    private void getConfig(){
        // Kept in a local so the post reaches the activity that started the fetch, even if
        // configure runs again meanwhile.
        final Activity activity = controller;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.url_config).openConnection();
            final JSONObject config;
            try (InputStream in = connection.getInputStream()) {
                // The \\A delimiter makes next() return the whole body as one token; an empty body
                // throws, landing in the catch below.
                config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } finally {
                connection.disconnect();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A missing or non-numeric key keeps the current interval;
                    // interstitial_interval 0 turns the wait off.
                    ServerConfig.interstitial_interval = config.optInt("interstitial_interval", ServerConfig.interstitial_interval);
                    bonusData = config.optJSONObject("bonus");
                    delegate.onGetConfigSuccess();
                }
            });
        } catch (Exception e) {
            // Any network, HTTP or JSON failure is only logged, and onGetConfigSuccess is then not
            // called.
            Log.d(LOG, "get config failed: " + e);
        }
    }

    // Null while offline or after a banner error since the last configure.
    public View getBannerView(){
        if(bannerError || !Utils.checkInternetConnection(controller))
            return null;
        bannerView = (AdView) AdMobHelper.getInstance().getBannerView();
        return bannerView;
    }

    public void onGetBannerError(){
        bannerError = true;
        delegate.onGetBannerError();
    }

    public void onClickBanner(){
        delegate.onClickBannerAd();
    }

    // type 0: any ad, 1: image interstitial only, 2: video interstitial only; unless forced, nothing
    // is shown within ServerConfig.interstitial_interval seconds of the last one.
    public void showInterstitialAd(int type, boolean isForce, boolean isBonus){
        long now = System.currentTimeMillis();
        // Example: interval 30 and a last show 20 s ago gives 20000 < 30000, so nothing shows; a
        // stored 0 never blocks. The 1000L keeps the product in long.
        if(!isForce && now - AppDataManager.getInstance().getTimeShowInterstitial() < ServerConfig.interstitial_interval * 1000L)
            return;

        AdMobHelper adMobHelper = AdMobHelper.getInstance();
        NativeAdHelper nativeAdHelper = NativeAdHelper.getInstance();
        // Preference order is video, then image, then, for type 0 only, the native popup; type 1
        // never shows video and type 2 never shows image.
        if(type != 1 && adMobHelper.isInterstitialVideoReady()){
            adMobHelper.showVideoInterstitial();
        } else if(type != 2 && adMobHelper.isInterstitialImageReady()){
            adMobHelper.showImageInterstitial();
        } else if(type == 0 && nativeAdHelper.getCurrentNativeAd() != null){
            // nativeAdDelegate is set only by getNativeAdPopup or getNativeAdList, so one of them
            // must have run first.
            nativeAdDelegate.inflateAdPopup(nativeAdHelper.getNativeAd(), nativeAdHelper.getCurrentNativeAd(),
                    nativeAdHelper.getNativeAdView(), controller);
        } else {
            // Nothing ready: the stored time stays, so this call starts no new interval.
            return;
        }
        AppDataManager.getInstance().setTimeShowInterstitial(now);
        this.isBonus = isBonus;
    }

    public void saveQualifiedBonus(boolean qualified){
        AppDataManager.getInstance().setQualifiedBonus(qualified);
    }

    public void checkQualifiedBunus(){
        boolean qualified = AppDataManager.getInstance().getQualifiedBonus();
        // Cleared before reporting, so each stored qualification is reported once.
        AppDataManager.getInstance().setQualifiedBonus(false);
        if(qualified && isBonus){
            // The bonus needs both the stored flag and a bonus show; with no bonus object from the
            // server an empty JSONObject is passed.
            delegate.userJustClickTryNowWithBonusData(bonusData != null ? bonusData : new JSONObject());
        }
        delegate.onCompleteClickFullAds(qualified);
    }

    public void getNativeAdPopup(Activity mController){
        // Whichever of getNativeAdPopup and getNativeAdList ran last decides which activity gets
        // native callbacks.
        nativeAdDelegate = (INativeAd) mController;
        NativeAdHelper.getInstance().configureNativePopup(mController, nativeAdDelegate);
    }

    public void getNativeAdList(Activity mController){
        nativeAdDelegate = (INativeAd) mController;
        NativeAdHelper.getInstance().configureNativeAdList(mController, nativeAdDelegate);
    }

    public void onLoadedNativeAdsPopup(NativeAd nativeAd, Ad ad){
        nativeAdDelegate.onLoadedNativeAdPopup(nativeAd, ad);
    }

    public void onLoadedNativeAdsList(NativeAd nativeAd){
        nativeAdDelegate.onLoadedNativeAdList(nativeAd);
    }

    public void onPause(){
        if(bannerView != null)
            bannerView.pause();
    }

    public void onResume(){
        if(bannerView != null)
            bannerView.resume();
    }

    public void onBackPressed(){
    }

    public void onDestroy(){
        if(bannerView != null)
            bannerView.destroy();
    }
}
