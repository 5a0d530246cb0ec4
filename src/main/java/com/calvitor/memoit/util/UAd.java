/*
 * Builds a standard banner AdView for a fixed unit id, starts loading a default AdRequest and
 * returns the view for the caller to place.
 */
package com.calvitor.memoit.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class UAd {

    private static final  String Banner_Top_Id = "ca-app-pub-0000000000000000/0000000000";

    public static AdView createAdView(Context context) {

        AdView adTop = new AdView(context);
        adTop.setAdUnitId(Banner_Top_Id);
        adTop.setAdSize(AdSize.BANNER);
        AdRequest rqTopBanner = new AdRequest.Builder().build();

        // A NoClassDefFoundError from loading is swallowed, so the caller still gets a view, only
        // without a loaded ad.
        try {
            adTop.loadAd(rqTopBanner);
        }
        catch (NoClassDefFoundError er) {
            // do nothing
        }

        return adTop;
    }

    private AdRequest rqTopBanner;
}
