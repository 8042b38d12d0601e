package com.norrolin.ppclinkads.sample.android.data;

/**
 * Ad unit ids and the mediation config server; interstitial_interval is replaced by the server's value.
 */
public class ServerConfig {
    public static String adid_admob_banner = "ca-app-pub-test/banner";
    public static String adid_admob_interstitial_image = "ca-app-pub-test/interstitial-image";
    public static String adid_admob_interstitial_video = "ca-app-pub-test/interstitial-video";
    public static String adid_facebook_native = "test-placement/native";

    public static String url_config = "http://localhost:8080/mediation-config.json";
    /** Seconds that must pass between two interstitials that are not forced. */
    public static int interstitial_interval = 30;
}
