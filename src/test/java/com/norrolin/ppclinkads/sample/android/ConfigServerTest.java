/*
 * Robolectric tests of what the server config changes in the app. Each test gets a local server at
 * /config whose answer is held back until the test counts down the latch, so the test decides
 * whether it arrives before or after launch. The answer sets interstitial_interval to 0 and a
 * bonus of 10 coins.
 */
package com.norrolin.ppclinkads.sample.android;

import static com.norrolin.ppclinkads.sample.android.AppLaunch.await;
import static com.norrolin.ppclinkads.sample.android.AppLaunch.clickRow;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.norrolin.ppclinkads.sample.android.activity.MainActivity;
import com.norrolin.ppclinkads.sample.android.data.ServerConfig;
import com.norrolin.ppclinkads.sample.android.utils.MediationAdHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfigServerTest {
    /** MainActivity, with the calls that it leaves empty written down. */
    public static class RecordingActivity extends MainActivity {
        /**
         * Calls in arrival order, as "bonus <json>" and "complete <flag>".
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void userJustClickTryNowWithBonusData(JSONObject jobjData) {
            calls.add("bonus " + jobjData);
        }

        @Override
        public void onCompleteClickFullAds(boolean isClick) {
            calls.add("complete " + isClick);
        }
    }

    /**
     * The handler waits on this; without a countdown it still answers after 10 s.
     */
    private final CountDownLatch answer = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void serveConfig() throws Exception {
        // Restores ServerConfig first, as an earlier test may have changed the URL or the
        // interval.
        AppLaunch.resetSettings();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            byte[] body = "{\"interstitial_interval\": 0, \"bonus\": {\"coins\": 10}}".getBytes();
            try {
                answer.await(10, TimeUnit.SECONDS);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException ignored) {
            }
            // Closing ends the exchange even when the wait was interrupted and nothing was sent.
            exchange.close();
        });
        server.start();
        ServerConfig.url_config = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void configRebuildsTheBannerAndItsIntervalRulesTheConstrainedRow() throws Exception {
        MainActivity activity = AppLaunch.launch(MainActivity.class);
        ViewGroup banner = AppLaunch.mainLayout(activity).getLayoutBannerView();
        // Emptied before the answer is released, so one child after the wait shows the banner was
        // built again on config success.
        banner.removeAllViews();
        answer.countDown();
        await(() -> banner.getChildCount() == 1);

        // With interval 0, the second click on the constrained row is not held back and gives the
        // image ad.
        clickRow(activity, 3);
        assertEquals(ServerConfig.adid_admob_interstitial_video, InterstitialAd.onScreen().getAdUnitId());
        clickRow(activity, 3);
        assertEquals(ServerConfig.adid_admob_interstitial_image, InterstitialAd.onScreen().getAdUnitId());
    }

    @Test
    public void bonusInterstitialLeftAndClosedGivesTheConfigBonus() throws Exception {
        answer.countDown();
        RecordingActivity activity = AppLaunch.launch(RecordingActivity.class);
        // The interval reaching 0 shows the config was applied on the main thread.
        await(() -> ServerConfig.interstitial_interval == 0);

        // Bonus show, clicked then closed: the server's bonus data comes first, then complete
        // true.
        MediationAdHelper.getInstance().showInterstitialAd(0, true, true);
        InterstitialAd.onScreen().click();
        InterstitialAd.onScreen().close();
        assertEquals(List.of("bonus {\"coins\":10}", "complete true"), activity.calls);

        activity.calls.clear();
        // Lets pending main-thread work finish before the next show.
        AppLaunch.runMainLooper();
        MediationAdHelper.getInstance().showInterstitialAd(0, true, true);
        // Closed without a click: no bonus, and complete false.
        InterstitialAd.onScreen().close();
        assertEquals(List.of("complete false"), activity.calls);

        // The menu's rows show no bonus interstitial.
        activity.calls.clear();
        AppLaunch.runMainLooper();
        // A click on row 0's ad gives only complete true, so that row does not ask for the bonus.
        clickRow(activity, 0);
        InterstitialAd.onScreen().click();
        InterstitialAd.onScreen().close();
        assertEquals(List.of("complete true"), activity.calls);
    }
}
