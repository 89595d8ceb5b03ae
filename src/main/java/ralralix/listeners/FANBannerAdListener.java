/*
 * Falls back from a Facebook Audience Network banner to AdMob. On a load error it clears the
 * banner frame and asks AdsManager to set up and load an AdMob banner. The loaded, clicked and
 * impression callbacks do nothing.
 */
package ralralix.listeners;

import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import ralralix.utils.AdsManager;

public class FANBannerAdListener implements AdListener {

    private AdsManager adsManager;
    private FrameLayout bannerFrame;

    public FANBannerAdListener(AdsManager adsManager, FrameLayout bannerFrame) {
        this.adsManager = adsManager;
        this.bannerFrame = bannerFrame;
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // FAN error, let's try Admob
        bannerFrame.removeAllViews();
        adsManager.setupAndLoadAdmobBanner();
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
