/*
 * Base callback for interstitial ad loading: subclasses must handle load success and load errors,
 * while the shown and closed callbacks default to no-ops.
 */
package app.ad;

import android.view.View;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public abstract class InterstitialAdListener {

    public abstract void onAdLoaded(UnifiedInterstitialAD ad);

    public abstract void onAdError(int errorCode, String errorMsg);

    public void onAdShown(View controller) {
    }

    public void onAdClosed() {
    }

}
