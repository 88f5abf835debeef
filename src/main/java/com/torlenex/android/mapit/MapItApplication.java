/*
 * When the application starts, passes the application context to MobileAds.a and then to l4.a_2.a,
 * ignoring any exception from the second.
 */
package com.torlenex.android.mapit;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MapItApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.a(getApplicationContext());
        try {
            l4.a_2.a(getApplicationContext());
        } catch (Exception e) { }
    }
}
