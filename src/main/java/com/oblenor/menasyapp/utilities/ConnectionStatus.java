/*
 * Reports whether a network is active and connected, asking the system ConnectivityManager through
 * the stored context.
 */
package com.oblenor.menasyapp.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionStatus {
    private Context context;

    public ConnectionStatus(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, and that counts as not available.
        return networkInfo != null && networkInfo.isConnected();
    }
}
