// Stand-in for Google's AdMob SDK: serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

/** Never loads, so isLoaded() is always false and show() is never reached. */
public class InterstitialAd {

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener adListener) {}

    public void loadAd(AdRequest adRequest) {}

    public boolean isLoaded() {
        return false;
    }

    public void show() {}
}
