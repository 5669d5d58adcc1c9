// Ad loading shared by the ad stand-ins: a load reports later on the main looper, loaded with an
// active network and failed with ERROR_CODE_NETWORK_ERROR without one. Nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

final class AdLoad {

    interface Callback {
        void onLoaded();

        void onFailed(int errorCode);
    }

    static void load(Context context, final Callback callback) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    callback.onLoaded();
                } else {
                    callback.onFailed(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }
}
