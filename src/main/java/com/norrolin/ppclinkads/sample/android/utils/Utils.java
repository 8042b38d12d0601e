/*
 * Reports whether an active network exists and is connected.
 */
package com.norrolin.ppclinkads.sample.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, as in airplane mode, gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
