/*
 * Reports connectivity changes to one listener by registering for the system connectivity
 * broadcast on a Context the caller supplies. On each broadcast the receiver reads the active
 * network and passes on whether it is connected. Broadcasts that arrive while no listener is set
 * are ignored. registerNetworkChangeReceiver and unregisterNetworkChangeReceiver must be paired on
 * the same Context.
 */
package com.sydenix.topsaler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetector
{
    private NetworkChangeListener listener;

    public interface NetworkChangeListener
    {
        void onNetworkChange(boolean isConnected);
    }

    public void setNetworkChangeListener(NetworkChangeListener listener)
    {
        this.listener = listener;
    }

    private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                // Check network connectivity
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = (cm != null)? cm.getActiveNetworkInfo() : null;
                // No active network, or no ConnectivityManager, counts as disconnected.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (listener != null)
                {
                    listener.onNetworkChange(isConnected);
                }
            }
        }
    };

    public void registerNetworkChangeReceiver(Context context)
    {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkChangeReceiver, intentFilter);
    }

    public void unregisterNetworkChangeReceiver(Context context)
    {
        // Android throws IllegalArgumentException when a receiver that is not registered is
        // unregistered.
        context.unregisterReceiver(networkChangeReceiver);
    }
}
