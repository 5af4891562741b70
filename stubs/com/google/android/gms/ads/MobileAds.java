/* Stand-in for the Google Mobile Ads SDK entry point (not served by any registry): no network. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** The real SDK starts its services here; this stand-in has none to start. */
    public static void initialize(Context context, String applicationId) {
    }
}
