/*
 * Callbacks that MediationAdHelper sends to the activity configure casts to this type.
 */
package com.norrolin.ppclinkads.sample.android.delegate;

import org.json.JSONObject;

/**
 * What MediationAdHelper reports to its activity.
 */
public interface IMediationAdHelper {
    void onClickBannerAd();

    void onGetBannerError();

    void onGetConfigSuccess();

    void userJustClickTryNowWithBonusData(JSONObject jobjData);

    void onCompleteClickFullAds(boolean isClick);
}
