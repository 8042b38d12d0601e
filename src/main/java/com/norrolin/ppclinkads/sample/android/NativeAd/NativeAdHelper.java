/*
 * Loads Facebook native ads in two ways: one popup ad at a time, and a list of ads from a
 * NativeAdsManager. Both hand the loaded ads to MediationAdHelper. The loading and error state
 * lives in static fields and is read through getters, so callers poll it rather than wait for
 * callbacks. For the popup, only the most recently requested NativeAd may change that state or the
 * copied NativeAdCustom, and older ads are recognized by identity. The static inflateAd binds any
 * loaded NativeAd into a layout that holds the expected view ids and sets which views are
 * clickable.
 */
package com.norrolin.ppclinkads.sample.android.NativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.norrolin.ppclinkads.sample.android.R;
import com.norrolin.ppclinkads.sample.android.data.ServerConfig;
import com.norrolin.ppclinkads.sample.android.delegate.INativeAd;
import com.norrolin.ppclinkads.sample.android.utils.MediationAdHelper;
import com.norrolin.ppclinkads.sample.android.utils.ResourceManager;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * Loads Facebook native ads for the popup and for the list.
 */
public class NativeAdHelper {
    private String LOG = NativeAdHelper.class.getSimpleName();

    private static NativeAdHelper instance;
    private AdChoicesView adChoicesView;
    private NativeAdCustom currentNativeAd = null;
    private Activity controller;

    private NativeAd nativeAd;
    private RelativeLayout adView;
    /**
     * The popup and list flags are static and are shared by every caller through the single
     * instance.
     */
    private static boolean loadingNativead = false;
    private static boolean errorNativead = false;
    private static int errorCodeNativead = 0;
    private static boolean loadingNativeadList = false;
    private static int errorCodeNativeList = 0;
    private NativeAdsManager listNativeAdsManager;
    private INativeAd delegate;

    public static NativeAdHelper getInstance(){
        if(instance == null){
            instance = new NativeAdHelper();
            // The flags are reset only when the instance is first created; later calls keep the
            // current state.
            loadingNativead = false;
            errorNativead = false;
            errorCodeNativead = 0;
            loadingNativeadList = false;
            errorCodeNativeList = 0;
        }
        return instance;
    }

    public AdChoicesView getAdChoicesView() {
        return adChoicesView;
    }

    public void setAdChoicesView(AdChoicesView adChoicesView) {
        this.adChoicesView = adChoicesView;
    }

    /**
     * Each call starts a new popup load and replaces the previous adView and nativeAd;
     * loadingNativead stays true until onError or onAdLoaded runs for that newest nativeAd.
     */
    public void configureNativePopup(Activity mController, final INativeAd callback){
        controller = mController;
        // The delegate is shared with configureNativeAdList, so click callbacks go to whichever
        // callback was set last.
        this.delegate = callback;

        loadingNativead = true;
        errorNativead = false;
        errorCodeNativead = 0;

        LayoutInflater inflater = (LayoutInflater)controller.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the caller is expected to attach getNativeAdView to its own
        // layout.
        adView = (RelativeLayout) inflater.inflate(R.layout.ad_unit_popup, null);

        // Replacing nativeAd here makes earlier ads stale: their callbacks still run but fail the
        // identity checks below.
        nativeAd = new NativeAd(controller, ServerConfig.adid_facebook_native);

        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.d(LOG, "Native ads manager failed to load: " + error.getErrorMessage() + ", code: "+error.getErrorCode());
                // An error from an older request is only logged and leaves the state of the
                // current load alone.
                if(nativeAd != ad)
                    return;
                loadingNativead = false;
                errorNativead = true;
                errorCodeNativead = error.getErrorCode();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the current ad clears the loading flag.
                if(nativeAd == ad)
                    loadingNativead = false;
                // Every loaded ad is forwarded, stale ones included, with both the current ad and
                // the loaded one, so MediationAdHelper can tell them apart.
                MediationAdHelper.getInstance().onLoadedNativeAdsPopup(nativeAd, ad);

                if(nativeAd == null || (nativeAd != ad)){
                    return;
                }
                // Detaches the ad from any earlier view before its fields are copied for display.
                nativeAd.unregisterView();
                // Both branches build a fresh NativeAdCustom, so no field of an earlier ad carries
                // over.
                if (currentNativeAd != null) {
                    currentNativeAd = null;
                    currentNativeAd = new NativeAdCustom();
                } else {
                    currentNativeAd = new NativeAdCustom();
                }
                currentNativeAd.setAppRatingForAd(nativeAd.getAdStarRating());
                currentNativeAd.setIconForAd(nativeAd.getAdIcon());
                currentNativeAd.setSocialContextForAd(nativeAd.getAdSocialContext());
                currentNativeAd.setTextForAdBody(nativeAd.getAdBody());
                currentNativeAd.setTitleForAd(nativeAd.getAdTitle());
                currentNativeAd.setTitleForAdButton(nativeAd.getAdCallToAction());
                currentNativeAd.setCoverIcon(nativeAd.getAdCoverImage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                delegate.onClickNativeAdPopup();
            }
        });

        // ICON and IMAGE caching lets the icon and cover image be available when the ad loads.
        EnumSet<NativeAd.MediaCacheFlag> flags = EnumSet.of(NativeAd.MediaCacheFlag.ICON, NativeAd.MediaCacheFlag.IMAGE);
        nativeAd.loadAd(flags);
    }

    public NativeAdCustom getCurrentNativeAd(){
        return currentNativeAd;
    }

    public void setCurrentNativeAd(NativeAdCustom ad){
        this.currentNativeAd = ad;
    }

    public boolean getLoadingNativeAd(){
        return loadingNativead;
    }

    public boolean getErrorNativead(){
        return errorNativead;
    }

    public void setErrorCodeNativead(int errorCode){
        errorCodeNativead = errorCode;
    }
    public int getErrorCodeNativead(){
        return errorCodeNativead;
    }

    public void configureNativeAdList(Activity mController, final INativeAd callback){
        controller = mController;
        this.delegate = callback;
        loadingNativeadList = true;
        errorCodeNativeList = 0;
        // Asks for up to three ads, though onAdsLoaded takes only the first one from nextNativeAd.
        listNativeAdsManager = new NativeAdsManager(controller, ServerConfig.adid_facebook_native, 3);
        listNativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // An exception, e.g. when no ad is returned, is only printed; the catch clears the flag.
                try {
                    // A fresh listener on the list ad only logs load events and passes clicks to
                    // the delegate.
                    NativeAd ad = listNativeAdsManager.nextNativeAd();
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {
                            // Ad error callback
                            Log.d(LOG, "Ad failed to load: " + error.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ad loaded callback
                            Log.d(LOG, "onAdLoaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                            delegate.onClickNativeAdList();
                        }
                    });
                    // The flag is cleared before MediationAdHelper gets the ad, so code it runs
                    // sees the list as no longer loading.
                    loadingNativeadList = false;
                    MediationAdHelper.getInstance().onLoadedNativeAdsList(ad);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingNativeadList = false;
                }
            }

            @Override
            public void onAdError(AdError error) {
                Log.d(LOG, "Native ads manager failed to load: " + error.getErrorMessage() + ", code: "+error.getErrorCode());
                // The list keeps no error flag of its own; callers compare errorCodeNativeList
                // against the 0 set when loading starts.
                loadingNativeadList = false;
                errorCodeNativeList = error.getErrorCode();
            }
        });
        EnumSet<NativeAd.MediaCacheFlag> flags = EnumSet.of(NativeAd.MediaCacheFlag.ICON, NativeAd.MediaCacheFlag.IMAGE);
        listNativeAdsManager.loadAds(flags);
    }

    public NativeAd getNativeAd(){
        return nativeAd;
    }

    public View getNativeAdView(){
        return adView;
    }

    public boolean getLoadingNativeAdList(){
        return loadingNativeadList;
    }

    public NativeAdsManager getListNativeAds(){
        return listNativeAdsManager;
    }

    public int getErrorCodeNativeList(){
        return errorCodeNativeList;
    }

    public void setErrorCodeNativeList(int error){
        errorCodeNativeList = error;
    }

    /**
     * The given view must contain every id looked up below, or findViewById returns null and the
     * setup calls fail. The typefaces are read from the assets again on each call.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, final Context ctx) {

        // Create native UI using the ad metadata.
        TextView adsTitle = adView.findViewById(R.id.adsTitle);
        ImageView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);

        TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);
        nativeAdTitle.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/roboto_medium.ttf"));
        TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
        nativeAdBody.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/roboto_regular.ttf"));
        MediaView nativeAdMedia = adView.findViewById(R.id.nativeAdMedia);

        Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/roboto_regular.ttf"));
        // The header text is fixed and does not come from the ad.
        adsTitle.setText("C\u00c3\u201c TH\u00e1\u00bb\u201a B\u00e1\u00ba\u00a0N QUAN T\u00c3\u201aM");


        // Setting the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        int padding_in_dp = 10;
        // Converts the 10 dp side margin to pixels for this screen's density, e.g. 20 px at a
        // density of 2.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_in_dp, ctx.getResources().getDisplayMetrics());

        // Media keeps the 1200x627 aspect ratio across the screen width minus side margins
        int imageW = ResourceManager.getInstance().screenWidth - ((int)px*2);
        int imageH =imageW * 627/1200;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageW, imageH);
        lp.setMargins((int) px, 0, (int) px, 0);

        nativeAdMedia.setLayoutParams(lp);

        nativeAdMedia.setNativeAd(nativeAd);

        // Unregistering first keeps the ad from staying bound to a view it was shown in before.
        nativeAd.unregisterView();

        // Only the call-to-action button and the media view are clickable
        nativeAd.registerViewForInteraction(adView, Arrays.asList(nativeAdCallToAction, nativeAdMedia));
    }
}
