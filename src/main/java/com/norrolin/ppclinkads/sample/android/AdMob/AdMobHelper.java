/*
 * Keeps one shared AdMob banner and two interstitial ads, one for images and one for video, for
 * the current Activity. The Activity must be passed to configure first: it creates both
 * interstitials and starts loading them, and getBannerView later builds its banner on that same
 * Activity. The show and ready methods only act on interstitials that have finished loading.
 * Closing an interstitial starts a new load. Clicks and closes are reported to MediationAdHelper.
 */
package com.norrolin.ppclinkads.sample.android.AdMob;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norrolin.ppclinkads.sample.android.data.ServerConfig;
import com.norrolin.ppclinkads.sample.android.utils.MediationAdHelper;
import com.norrolin.ppclinkads.sample.android.utils.Utils;

public class AdMobHelper {
    /**
     * The shared helper, created on the first getInstance call; its fields carry the Activity and
     * ads across calls.
     */
    public static AdMobHelper instance;
    private String LOG = AdMobHelper.class.getSimpleName();

    private AdView adView;
    private InterstitialAd mInterstitialAdImage;
    private InterstitialAd mInterstitialAdVideo;
    private boolean bConfiguredSuccess = false;
    private Activity controller;

    public static AdMobHelper getInstance(){
        if(instance == null){
            instance = new AdMobHelper();
        }
        return instance;
    }

    public void configure(Activity mController){
        // A banner bound to an earlier Activity is dropped, so the next getBannerView builds a new
        // one for this Activity.
        if(controller != mController)
            adView = null;
        controller = mController;
        // Without a connection the method returns before any interstitial is created, so on a
        // first call both stay null and the show and ready methods do nothing.
        if(Utils.checkInternetConnection(controller) == false)
            return;

        final String kAdmobbanner = ServerConfig.adid_admob_banner;
        final String kAdmobImageInterstitial = ServerConfig.adid_admob_interstitial_image;
        final String kAdmobVideoInterstitial = ServerConfig.adid_admob_interstitial_video;

        // An empty key only brings up a notice dialog; setup still goes on with that key.
        if(kAdmobbanner.length() == 0 || kAdmobImageInterstitial.length() == 0 || kAdmobVideoInterstitial.length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(controller);
            builder.setTitle("DEMO ADS SDK");
            builder.setMessage("Bạn chưa thay key quảng cáo AdMob. Xin mời xem lấy key trên file google docs như đã hướng dẫn hoặc liên hệ admin để sinh key. Xin cám ơn!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        mInterstitialAdImage = new InterstitialAd(controller);
        mInterstitialAdImage.setAdUnitId(kAdmobImageInterstitial);
        requestNewInterstitialImage();
        // After a close, the next ad is loaded at once so a later showImageInterstitial has one
        // ready; leaving the app through the ad is recorded as qualifying for the bonus.
        mInterstitialAdImage.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitialImage();
                MediationAdHelper.getInstance().checkQualifiedBunus();
            }

            @Override
            public void onAdLeftApplication() {
                MediationAdHelper.getInstance().saveQualifiedBonus(true);
            }
        });

        mInterstitialAdVideo = new InterstitialAd(controller);
        mInterstitialAdVideo.setAdUnitId(kAdmobVideoInterstitial);
        requestNewInterstitialVideo();
        // Same reload and bonus handling as the image interstitial, but for the video unit.
        mInterstitialAdVideo.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitialVideo();
                MediationAdHelper.getInstance().checkQualifiedBunus();
            }
            @Override
            public void onAdLeftApplication() {
                MediationAdHelper.getInstance().saveQualifiedBonus(true);
            }
        });
        bConfiguredSuccess = true;
    }
    private void requestNewInterstitialImage() {
        // The emulator is registered as a test device, so runs on an emulator get test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mInterstitialAdImage.loadAd(adRequest);
    }
    private void requestNewInterstitialVideo() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mInterstitialAdVideo.loadAd(adRequest);
    }

    /**
     * Uses the Activity from configure, so configure must run first; the view is created once per
     * Activity, and every call loads a new banner into it.
     */
    public View getBannerView(){
        if(adView == null){
            final String kAdmobbanner = ServerConfig.adid_admob_banner;
            adView = new AdView(controller);
            adView.setAdUnitId(kAdmobbanner);
            adView.setAdSize(AdSize.BANNER);

            // A failed load tells MediationAdHelper to handle the banner error, and leaving the
            // app through the banner counts as a click; the other callbacks only call the default
            // handlers.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    MediationAdHelper.getInstance().onGetBannerError();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    MediationAdHelper.getInstance().onClickBanner();
                }
            });
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return adView;
    }

    public void showVideoInterstitial(){
        // Does nothing when configure has not created the ad yet or the ad is still loading, so
        // callers may check isInterstitialVideoReady first.
        if (mInterstitialAdVideo != null && mInterstitialAdVideo.isLoaded()) {
            mInterstitialAdVideo.show();
        }
    }

    public void showImageInterstitial(){
        if (mInterstitialAdImage != null && mInterstitialAdImage.isLoaded()) {
            mInterstitialAdImage.show();
        }
    }

    public boolean isInterstitialVideoReady(){
        return mInterstitialAdVideo != null && mInterstitialAdVideo.isLoaded();
    }

    public boolean isInterstitialImageReady(){
        return mInterstitialAdImage != null && mInterstitialAdImage.isLoaded();
    }
}
