/*
 * Hosts a single portrait screen that connects the sample UI to ad and notification helper
 * singletons. onCreate initialises resources and app data, configures the helpers, requests a
 * native popup ad, and then builds a ViewFlipper that holds the MainLayout and any banner view.
 * Lifecycle events go on to MediationAdHelper, and helper results come back through the
 * implemented interfaces. Banner errors, config success and reconnection all rebuild the banner
 * slot, and loaded list ads go to the menu adapter. inflateAdPopup sizes and fills a native ad
 * view and makes it the only child of the layout's popup container.
 */
package com.norrolin.ppclinkads.sample.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.ads.Ad;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.immersion.content.Log;
import com.norrolin.ppclinkads.sample.android.NativeAd.NativeAdCustom;
import com.norrolin.ppclinkads.sample.android.NativeAd.NativeAdHelper;
import com.norrolin.ppclinkads.sample.android.Notifications.NotificationsHelper;
import com.norrolin.ppclinkads.sample.android.R;
import com.norrolin.ppclinkads.sample.android.data.DebugConfig;
import com.norrolin.ppclinkads.sample.android.delegate.IMain;
import com.norrolin.ppclinkads.sample.android.delegate.IMediationAdHelper;
import com.norrolin.ppclinkads.sample.android.delegate.INativeAd;
import com.norrolin.ppclinkads.sample.android.delegate.INotificationsHelper;
import com.norrolin.ppclinkads.sample.android.layout.MainLayout;
import com.norrolin.ppclinkads.sample.android.utils.AppDataManager;
import com.norrolin.ppclinkads.sample.android.utils.MediationAdHelper;
import com.norrolin.ppclinkads.sample.android.utils.ResourceManager;
import com.norrolin.ppclinkads.sample.android.utils.Utils;

import java.util.Arrays;

import org.json.JSONObject;

public class MainActivity extends Activity implements
        IMain, IMediationAdHelper, INotificationsHelper, INativeAd{
    private MainLayout  mainLayout;
    private ViewFlipper vfContent;
    /**
     * Screen width, height and status bar height are copied from ResourceManager in initParams,
     * and initUI uses them to size the flipper.
     */
    private int         width;
    private int         height;
    private int         statusBarHeight;
    private int         currentViewType;
    Ad adView;
    /**
     * Holds the last popup ad passed to onLoadedNativeAdPopup, replacing any earlier one.
     */
    NativeAd nativeAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which initUI calls, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // ResourceManager must be initialised before initParams reads its screen dimensions.
        ResourceManager.getInstance().initResource(this);
        AppDataManager.getInstance().init(this);

        // initParams must run first because initUI needs the stored dimensions and a configured
        // MediationAdHelper to supply the banner view.
        initParams();
        initUI();
    }

    @Override
    protected void onPause(){
        super.onPause();

        MediationAdHelper.getInstance().onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();

        MediationAdHelper.getInstance().onResume();
        NotificationsHelper.getInstance().onResume();
        // Resetting both native error codes to 0 on every resume clears the list code 1203 that
        // onClickNativeMopubAd treats as a block, so a new list load can be tried.
        if(NativeAdHelper.getInstance() != null){
            NativeAdHelper.getInstance().setErrorCodeNativeList(0);
            NativeAdHelper.getInstance().setErrorCodeNativead(0);
        }

    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();

        MediationAdHelper.getInstance().onBackPressed();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        NotificationsHelper.getInstance().onDestroy();
        MediationAdHelper.getInstance().onDestroy();
        // Helpers are torn down first because the process ends here, unless the activity is only
        // recreated for a configuration change; singleton state starts fresh on the next launch.
        if(!isChangingConfigurations())
            System.exit(0);
    }

    private void initParams(){
        width = ResourceManager.getInstance().screenWidth;
        height = ResourceManager.getInstance().screenHeight;
        statusBarHeight = ResourceManager.getInstance().statusbarHeight;
        currentViewType = 0;

        NotificationsHelper.getInstance().configure(this);
        MediationAdHelper.getInstance().configure(this);
        MediationAdHelper.getInstance().getNativeAdPopup(this);
    }

    private void initUI(){
        vfContent = new ViewFlipper(this);
        // The flipper's height excludes the status bar, because the stored screen height includes
        // it.
        RelativeLayout.LayoutParams lpVfContent = new RelativeLayout.LayoutParams(width,
                (height - statusBarHeight));
        vfContent.setLayoutParams(lpVfContent);
        setContentView(vfContent);

        mainLayout = new MainLayout(this, this);
        vfContent.addView(mainLayout);
        /*
        banner
         */
        View bannerView = MediationAdHelper.getInstance().getBannerView();

        // The banner may be null if the helper has none ready; the slot then stays empty until
        // onGetBannerError fills it.
        if(bannerView != null)
            mainLayout.getLayoutBannerView().addView(bannerView);
    }

    @Override
    public void onClickBannerAd(){
        Log.i("onClickBannerAd", "onClickBannerAd");
    }

    @Override
    public void onClickForceShowInterstitialAll(){
        // The first argument differs across the three force methods as 0, 1 and 2; the second is
        // true for all of them.
        MediationAdHelper.getInstance().showInterstitialAd(0, true, false);
    }

    @Override
    public void onClickForceShowInterstitialImageOnly(){
        MediationAdHelper.getInstance().showInterstitialAd(1, true, false);
    }

    @Override
    public void onClickForceShowInterstitialVideoOnly(){
        MediationAdHelper.getInstance().showInterstitialAd(2, true, false);
    }

    @Override
    public void onClickShowInterstitialConstaintServer(){
        // This differs from onClickForceShowInterstitialAll only in passing false as the second
        // argument.
        MediationAdHelper.getInstance().showInterstitialAd(0, false, false);
    }

    @Override
    public void onClickNativeMopubAd(){
        /*
        native
         */
        if (Utils.checkInternetConnection(this)) {
            // A list load starts only when the device is online, no list load is already running,
            // and the last list error code is not 1203.
            if ((!NativeAdHelper.getInstance().getLoadingNativeAdList()) && NativeAdHelper.getInstance().getErrorCodeNativeList() != 1203) {
                MediationAdHelper.getInstance().getNativeAdList(this);
                Log.i("NativeAdHelper", "load new native");
            }
        }
    }

    @Override
    public void onClickRemoveAds(){

    }

    @Override
    public void onGetBannerError(){
        // The slot is cleared before the current banner view is re-added, so repeated calls never
        // stack banners; config success and reconnection reuse this method to refresh the banner.
        mainLayout.getLayoutBannerView().removeAllViews();
        View bannerView = MediationAdHelper.getInstance().getBannerView();

        if(bannerView != null)
            mainLayout.getLayoutBannerView().addView(bannerView);
    }

    @Override
    public void onNetworkChange(boolean isConnected){
        // Loss of connection is ignored, and only reconnection acts.
        if (isConnected) {

            if (DebugConfig.isDebugMode) {
                Toast.makeText(this, "onNetworkChange: " + isConnected, Toast.LENGTH_LONG)
                        .show();
            }

            // Reconnection repeats the helper setup from initParams and then refreshes the banner
            // slot.
            NotificationsHelper.getInstance().configure(this);
            MediationAdHelper.getInstance().configure(this);
            MediationAdHelper.getInstance().getNativeAdPopup(this);
            onGetBannerError();
        }
    }

    /*
    MediationAdHelper
     */
    @Override
    public void onGetConfigSuccess(){
        onGetBannerError();
    }

    @Override
    public void userJustClickTryNowWithBonusData(JSONObject jobjData){

    }

    @Override
    public void onCompleteClickFullAds(boolean isClick){

    }

    /*
    INativeAd
     */
    @Override
    public void onLoadedNativeAdPopup(NativeAd nativeAd, Ad ad){
        this.nativeAD = nativeAd;

    }
    @Override
    public void onLoadedNativeAdList(NativeAd ad){
        // mainLayout must already exist, so this callback relies on initUI having run.
        mainLayout.getMenuAdapter().addNativeAd(ad);
    }

    public void inflateAdPopup(final NativeAd nativeAd,NativeAdCustom adCustom, final View adView, final Context context) {
        Resources r = context.getResources();
        // px is 10dp in pixels, for example 30 on a 3.0-density screen.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                r.getDisplayMetrics()
        );

        RelativeLayout adUnit = adView.findViewById(R.id.adUnit);
        LinearLayout content = adUnit.findViewById(R.id.content);

        // The content width leaves a 10dp gap on each side, for example 1080 - 2*30 = 1020.
        int rlAdView_w = ResourceManager.getInstance().screenWidth - (int) px * 2;
        RelativeLayout.LayoutParams lpRlNativeAdView = new RelativeLayout.LayoutParams(rlAdView_w, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpRlNativeAdView.leftMargin = (int)px;
        // The integer math truncates px first and then multiplies and divides: a px of 27.5 gives
        // 27*5/2 = 67.
        lpRlNativeAdView.topMargin = (int)px*5/2;
        content.setLayoutParams(lpRlNativeAdView);


        Button btnClose = adUnit.findViewById(R.id.nativeAdClose);
        RelativeLayout.LayoutParams
                lp_btnClose = new RelativeLayout.LayoutParams(((int) px * 5), (int) px * 5);
        btnClose.setBackgroundResource(R.drawable.btn_go_top_list);
        btnClose.bringToFront();
        lp_btnClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnClose.setLayoutParams(lp_btnClose);



        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("nativeAd", "close clicked");
                // Closing removes only this ad view from the popup container and leaves the ad
                // object in place.
                mainLayout.getLayoutRlNativeAdView().removeView(adView);
            }
        });

        ImageView nativeAdIcon = content.findViewById(R.id.nativeAdIcon);

        // Setting the Text.
        TextView nativeAdTitle = content.findViewById(R.id.nativeAdTitle);
        nativeAdTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto_medium.ttf"));
        TextView nativeAdBody = content.findViewById(R.id.nativeAdBody);
        nativeAdBody.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf"));

        // The native ad's call to action button used to drive user action.
        MediaView nativeAdMedia = content.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = content.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf"));
        nativeAdCallToAction.setText(adCustom.getTitleForAdButton());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        // setting tittle, body, image
        nativeAdTitle.setText(adCustom.getTitleForAd());
        nativeAdBody.setText(adCustom.getTextForAdBody());
        NativeAd.downloadAndDisplayImage(adCustom.getIconForAd(), nativeAdIcon);
        adCustom.getCoverIcon();

        // define width for Ad media view
        float px_media = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5,
                r.getDisplayMetrics()
        );
        // px_media is 5dp, so the media view is inset 5dp on each side inside the content, for
        // example 1020 - 2*15 = 990.
        int w_nativeMedia = rlAdView_w - (int) px_media*2;
        // The height keeps a 1200:627 aspect ratio, for example 990*627/1200 = 517 after integer
        // truncation.
        int h_nativeMedia = w_nativeMedia * 627 / 1200; // set height for ad media image.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(w_nativeMedia, h_nativeMedia);
        llParams.setMargins((int)px_media,(int)px_media,(int)px_media,0);
        nativeAdMedia.setLayoutParams(llParams);
        nativeAdMedia.setNativeAd(nativeAd);

        // Only the call to action button and the media view are registered as clickable.
        nativeAd.registerViewForInteraction(adView, Arrays.asList(nativeAdCallToAction, nativeAdMedia));

        // Clearing the container first means only one popup ad view is ever shown at a time.
        mainLayout.getLayoutRlNativeAdView().removeAllViews();
        mainLayout.getLayoutRlNativeAdView().addView(adView);

    }

    @Override
    public void onClickNativeAdPopup() {
        Log.d("nativead", "nativeAd onAdClicked");
        // The toast shows on every click, whether or not debug mode is on.
        Toast.makeText(this, "nativeAd Popup onAdClicked", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onClickNativeAdList() {
        Log.d("nativead", "onAdClicked");
        Toast.makeText(this, "nativeAd list onAdClicked", Toast.LENGTH_LONG)
                .show();
    }
}
