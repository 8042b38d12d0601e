/*
 * Lazily created singleton over the private SharedPreferences file app_data, holding the bonus
 * qualification flag and the time of the last interstitial. init must run before any getter or
 * setter, since preferences stays null until then. Writes use apply, so the new value is visible
 * to the next read at once and reaches disk later.
 */
package com.norrolin.ppclinkads.sample.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps between launches, in its SharedPreferences.
 */
public class AppDataManager {
    private static AppDataManager instance;
    private static final String KEY_QUALIFIED_BONUS = "qualified_bonus";
    private static final String KEY_TIME_SHOW_INTERSTITIAL = "time_show_interstitial";

    private SharedPreferences preferences;

    public static AppDataManager getInstance(){
        if(instance == null){
            instance = new AppDataManager();
        }
        return instance;
    }

    public void init(Context context){
        preferences = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public boolean getQualifiedBonus(){
        // False until something has stored it.
        return preferences.getBoolean(KEY_QUALIFIED_BONUS, false);
    }

    public void setQualifiedBonus(boolean qualified){
        preferences.edit().putBoolean(KEY_QUALIFIED_BONUS, qualified).apply();
    }

    /** Milliseconds since the epoch when the last interstitial was shown, 0 when none was. */
    public long getTimeShowInterstitial(){
        return preferences.getLong(KEY_TIME_SHOW_INTERSTITIAL, 0);
    }

    public void setTimeShowInterstitial(long time){
        preferences.edit().putLong(KEY_TIME_SHOW_INTERSTITIAL, time).apply();
    }
}
