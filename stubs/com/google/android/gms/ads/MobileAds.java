package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob, an ad service that is not rebuilt: it shows no ad. */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
