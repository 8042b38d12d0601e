/*
 * Lazily created singleton holding screen width, height and status bar height in pixels; the
 * fields are 0 until initResource runs and change only when it runs again.
 */
package com.norrolin.ppclinkads.sample.android.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels, read once from the activity.
 */
public class ResourceManager {
    private static ResourceManager instance;

    public int screenWidth;
    public int screenHeight;
    public int statusbarHeight;

    public static ResourceManager getInstance(){
        if(instance == null){
            instance = new ResourceManager();
        }
        return instance;
    }

    public void initResource(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, and the height then
        // falls back to 0.
        statusbarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
