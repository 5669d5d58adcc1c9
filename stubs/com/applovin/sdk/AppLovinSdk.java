// Stand-in for the AppLovin SDK entry point: initialising does nothing; no ads are fetched here.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
