package com.norrolin.ppclinkads.sample.android.delegate;

/**
 * Changes of the network connection.
 */
public interface INotificationsHelper {
    void onNetworkChange(boolean isConnected);
}
