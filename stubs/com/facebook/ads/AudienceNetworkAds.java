// Stand-in for Facebook Audience Network's AudienceNetworkAds: there is no ad network to start here (see README).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, unlike the SDK's start-up.
     */
    public static void initialize(Context context) {
    }
}
