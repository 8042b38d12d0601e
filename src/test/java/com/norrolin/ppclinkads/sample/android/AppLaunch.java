package com.norrolin.ppclinkads.sample.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norrolin.ppclinkads.sample.android.data.ServerConfig;
import com.norrolin.ppclinkads.sample.android.layout.MainLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Starts the app as a new process would: fresh singletons and settings, then create, start, resume, visible. */
public class AppLaunch {
    private static final String APP = "com.norrolin.ppclinkads.sample.android.";
    private static final Map<Field, Object> settings = new HashMap<Field, Object>();

    /** Puts back the ServerConfig values that the app starts with; call before changing any. */
    public static void resetSettings() throws Exception {
        for (Field field : ServerConfig.class.getFields()) {
            settings.putIfAbsent(field, field.get(null));
            field.set(null, settings.get(field));
        }
    }

    public static <T extends Activity> T launch(Class<T> activityClass) throws Exception {
        return start(activityClass).get();
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> activityClass) throws Exception {
        for (String helper : new String[]{"AdMob.AdMobHelper", "NativeAd.NativeAdHelper", "utils.MediationAdHelper",
                "Notifications.NotificationsHelper", "utils.ResourceManager", "utils.AppDataManager"}) {
            Field instance = Class.forName(APP + helper).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        runMainLooper();
        return controller;
    }

    /** Runs what the main thread has to do now, and fails if that never ends (a loop of posts). */
    public static void runMainLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue("the main thread never runs out of work", looper.isIdle());
    }

    /** Lets the main thread run until a background answer has arrived. */
    public static void await(Callable<Boolean> arrived) throws Exception {
        for (int i = 0; i < 500 && !arrived.call(); i++) {
            Thread.sleep(20);
            runMainLooper();
        }
        assertTrue("no answer within 10 s", arrived.call());
    }

    public static MainLayout mainLayout(Activity activity) {
        return first(activity.getWindow().getDecorView(), MainLayout.class);
    }

    public static View row(Activity activity, int position) {
        return first(mainLayout(activity), ListView.class).getChildAt(position);
    }

    /** The user's tap on a row of the menu list. */
    public static void clickRow(Activity activity, int position) {
        first(mainLayout(activity), ListView.class).performItemClick(row(activity, position), position, position);
        runMainLooper();
    }

    public static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
