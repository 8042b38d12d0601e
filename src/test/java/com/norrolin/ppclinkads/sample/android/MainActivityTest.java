/*
 * Robolectric tests of MainActivity through its screen: menu rows, banner, native ad rows and
 * popup, interstitial choice and throttling, connectivity and configuration changes. Each test
 * restores ServerConfig and launches a fresh app through AppLaunch. NativeAd.queue stages ad
 * content in order, and InterstitialAd.onScreen gives the interstitial currently shown, so each
 * test sets up and reads ads directly.
 */
package com.norrolin.ppclinkads.sample.android;

import static com.norrolin.ppclinkads.sample.android.AppLaunch.clickRow;
import static com.norrolin.ppclinkads.sample.android.AppLaunch.mainLayout;
import static com.norrolin.ppclinkads.sample.android.AppLaunch.row;
import static com.norrolin.ppclinkads.sample.android.AppLaunch.runMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norrolin.ppclinkads.sample.android.AdMob.AdMobHelper;
import com.norrolin.ppclinkads.sample.android.NativeAd.NativeAdHelper;
import com.norrolin.ppclinkads.sample.android.activity.MainActivity;
import com.norrolin.ppclinkads.sample.android.data.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Read when the class loads, before any test changes the ids.
     */
    private static final String VIDEO = ServerConfig.adid_admob_interstitial_video;
    private static final String IMAGE = ServerConfig.adid_admob_interstitial_image;

    @Before
    public void resetSettings() throws Exception {
        AppLaunch.resetSettings();
    }

    private static MainActivity launch() throws Exception {
        return AppLaunch.launch(MainActivity.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Ad unit id of the interstitial currently shown.
     */
    private static String onScreen() {
        return InterstitialAd.onScreen().getAdUnitId();
    }

    /**
     * Swaps the active network for a Wi-Fi one in the given state, broadcasts CONNECTIVITY_ACTION
     * so registered receivers check again, and runs the main looper so their work finishes.
     */
    private static void setConnected(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runMainLooper();
    }

    @Test
    public void startShowsTheMenuAndTheBanner() throws Exception {
        MainActivity activity = launch();
        String[] rows = {"Force show interstitial (all)", "Force show interstitial (image only)",
                "Force show interstitial (video only)", "Show interstitial (server constraint)",
                "Load native ad", "Remove ads"};
        // Only the six menu rows exist before any native ad loads.
        assertEquals(rows.length, mainLayout(activity).getMenuAdapter().getCount());
        for (int i = 0; i < rows.length; i++) assertEquals(rows[i], ((TextView) row(activity, i)).getText());
        // The banner container's first child must be an AdView whose text is Ad.
        assertEquals("Ad", ((AdView) mainLayout(activity).getLayoutBannerView().getChildAt(0)).getText());
    }

    @Test
    public void loadNativeAdAddsTheFirstAdAsARow() throws Exception {
        MainActivity activity = launch();
        NativeAd.queue("First title", "First body", "Install", "", "http://icon/1", "http://cover/1", 4.5);
        NativeAd.queue("Second title", "Second body", "Open", "", "http://icon/2", "http://cover/2", 3);
        // Two ads are queued but one click adds one row, at position 6 right after the menu,
        // holding the first ad.
        clickRow(activity, 4);

        assertEquals(7, mainLayout(activity).getMenuAdapter().getCount());
        View ad = row(activity, 6);
        assertEquals("First title", text(ad, R.id.nativeAdTitle));
        assertEquals("First body", text(ad, R.id.nativeAdBody));
        // Only non-empty; the exact text is not pinned.
        assertFalse(text(ad, R.id.adsTitle).isEmpty());
        assertEquals("Install", text(ad, R.id.nativeAdCallToAction));
        ad.findViewById(R.id.nativeAdCallToAction).performClick();
        // The call-to-action click must reach the list click callback, which shows this toast.
        assertEquals("nativeAd list onAdClicked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadNativeAdLoadsNothingAfterError1203OrOffline() throws Exception {
        MainActivity activity = launch();
        NativeAd.queue("Title", "Body", "Install", "", "http://icon", "http://cover", 4);
        // Error 1203 during the first click and offline during the second: neither click may add a
        // row.
        NativeAdHelper.getInstance().setErrorCodeNativeList(1203);
        clickRow(activity, 4);
        NativeAdHelper.getInstance().setErrorCodeNativeList(0);
        setConnected(activity, false);
        clickRow(activity, 4);
        assertEquals(6, mainLayout(activity).getMenuAdapter().getCount());
    }

    @Test
    public void offlineStartShowsNoBannerAndShowingAnInterstitialDoesNothing() throws Exception {
        // Offline before launch, so no config is fetched and getBannerView hands out nothing.
        setConnected(RuntimeEnvironment.getApplication(), false);
        MainActivity activity = launch();
        // Direct show calls while offline must return without throwing.
        AdMobHelper.getInstance().showVideoInterstitial();
        AdMobHelper.getInstance().showImageInterstitial();
        assertEquals(0, mainLayout(activity).getLayoutBannerView().getChildCount());
    }

    @Test
    public void aConfigurationChangeRecreatesTheActivityWithItsOwnBanner() throws Exception {
        // start, not launch, because the controller is needed for configurationChange.
        ActivityController<MainActivity> controller = AppLaunch.start(MainActivity.class);
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.fontScale = 2f;
        MainActivity activity = controller.configurationChange(config).get();
        // The banner must belong to the new activity, not the one the change destroyed.
        assertSame(activity, mainLayout(activity).getLayoutBannerView().getChildAt(0).getContext());
    }

    @Test
    public void reconnectRunsTheSetupAgainOnce() throws Exception {
        MainActivity activity = launch();
        ViewGroup banner = mainLayout(activity).getLayoutBannerView();
        // Going offline gives no toast, and the banner already shown stays.
        setConnected(activity, false);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(1, banner.getChildCount());

        setConnected(activity, true);
        // Coming back online gives exactly one toast and a fresh banner.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("onNetworkChange: true", ShadowToast.getTextOfLatestToast());
        assertEquals("Ad", ((AdView) banner.getChildAt(0)).getText());
        // Exactly one receiver remains registered, so the repeated setup added none.
        assertEquals(1, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void forceShowRowsShowTheirInterstitialThenTheNativePopup() throws Exception {
        // Queued before launch, so the popup ad is there when row 0 falls back to it.
        NativeAd.queue("Popup title", "Popup body", "Play now", "", "http://icon", "http://cover", 5);
        MainActivity activity = launch();
        // Row 2 shows the video ad; once closed, it is ready again for row 0 below.
        clickRow(activity, 2);
        assertEquals(VIDEO, onScreen());
        InterstitialAd.onScreen().close();
        runMainLooper();
        // Row 1 shows the image ad, and row 0 then picks the ready video.
        clickRow(activity, 1);
        assertEquals(IMAGE, onScreen());
        clickRow(activity, 0);
        assertEquals(VIDEO, onScreen());

        // Neither interstitial is ready now: "all" shows the native ad popup.
        clickRow(activity, 0);
        ViewGroup popups = mainLayout(activity).getLayoutRlNativeAdView();
        assertEquals("Popup title", text(popups, R.id.nativeAdTitle));
        assertEquals("Popup body", text(popups, R.id.nativeAdBody));
        assertEquals("Play now", text(popups, R.id.nativeAdCallToAction));
        popups.findViewById(R.id.nativeAdCallToAction).performClick();
        assertEquals("nativeAd Popup onAdClicked", ShadowToast.getTextOfLatestToast());
        popups.findViewById(R.id.nativeAdClose).performClick();
        // The close button removes the popup, leaving the overlay empty.
        assertEquals(0, popups.getChildCount());
    }

    @Test
    public void serverConstraintShowsNoSecondInterstitialWithinTheInterval() throws Exception {
        MainActivity activity = launch();
        clickRow(activity, 3);
        assertEquals(VIDEO, onScreen());
        // Within the interval the second click shows nothing new, so the video stays on screen.
        clickRow(activity, 3);
        assertEquals(VIDEO, onScreen());
        // Row 0 is not held back by the interval and gives the image ad.
        clickRow(activity, 0);
        assertEquals(IMAGE, onScreen());
    }

    @Test
    public void emptyKeyShowsTheDialogAndTheOtherInterstitialsStillLoad() throws Exception {
        // An empty image ad id must bring up the DEMO ADS SDK dialog at launch.
        ServerConfig.adid_admob_interstitial_image = "";
        MainActivity activity = launch();
        assertEquals("DEMO ADS SDK", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        clickRow(activity, 2);
        InterstitialAd video = InterstitialAd.onScreen();
        assertEquals(VIDEO, video.getAdUnitId());
        clickRow(activity, 1);
        // Row 1 has no image ad to show, so the same video interstitial stays on screen.
        assertSame(video, InterstitialAd.onScreen());
    }

    @Test
    public void bannerClickIsLoggedAndAFailingBannerIsNotReloaded() throws Exception {
        MainActivity activity = launch();
        ViewGroup container = mainLayout(activity).getLayoutBannerView();
        AdView banner = (AdView) container.getChildAt(0);
        banner.performClick();
        // A click must leave a log entry under the tag onClickBannerAd.
        assertFalse(ShadowLog.getLogsForTag("onClickBannerAd").isEmpty());

        // The ad network now refuses the banner that MainActivity rebuilds.
        banner.setAdUnitId("");
        // Called directly so the activity rebuilds the banner, which the empty id makes fail.
        activity.onGetConfigSuccess();
        runMainLooper();
        // An empty container shows the failed banner was not put back.
        assertEquals(0, container.getChildCount());
    }
}
