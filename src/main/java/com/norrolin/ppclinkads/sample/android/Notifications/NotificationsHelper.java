/*
 * Lazily created singleton that turns connectivity broadcasts into a callback on the activity
 * given to configure, which must implement INotificationsHelper. configure records the current
 * state as the baseline and registers a receiver on that activity; each broadcast, and each
 * onResume, compares the fresh state with the last one seen. Only a difference is reported, so
 * repeated broadcasts with the same state give no callback, and onDestroy unregisters the
 * receiver.
 */
package com.norrolin.ppclinkads.sample.android.Notifications;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.norrolin.ppclinkads.sample.android.delegate.INotificationsHelper;
import com.norrolin.ppclinkads.sample.android.utils.Utils;

/**
 * Tells its delegate when the network connection comes or goes.
 */
public class NotificationsHelper {
    private static NotificationsHelper instance;

    private Activity controller;
    private INotificationsHelper delegate;
    private BroadcastReceiver networkReceiver;
    private boolean isConnected;

    public static NotificationsHelper getInstance(){
        if(instance == null){
            instance = new NotificationsHelper();
        }
        return instance;
    }

    public void configure(Activity mController){
        controller = mController;
        // Throws ClassCastException if the activity does not implement INotificationsHelper.
        delegate = (INotificationsHelper) mController;
        isConnected = Utils.checkInternetConnection(controller);

        // A later configure before onDestroy keeps the existing receiver and does not register a
        // second one.
        if(networkReceiver == null){
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    checkNetworkChange();
                }
            };
            controller.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void onResume(){
        if(controller != null)
            checkNetworkChange();
    }

    public void onDestroy(){
        if(networkReceiver != null){
            controller.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    private void checkNetworkChange(){
        boolean connected = Utils.checkInternetConnection(controller);
        // Example: starting connected, losing the link and regaining it gives
        // onNetworkChange(false) and then onNetworkChange(true).
        if(connected != isConnected){
            isConnected = connected;
            delegate.onNetworkChange(connected);
        }
    }
}
