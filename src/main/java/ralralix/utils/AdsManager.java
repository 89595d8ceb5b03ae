/*
 * Shows banner ads from two ad networks inside one caller-supplied FrameLayout and passes
 * lifecycle calls on to them. The constructor initialises both SDKs. setupAndLoadFANBanner must
 * run before setupAndLoadAdmobBanner, because only the first stores the frame that the second
 * banner is added to. The FAN listener receives this manager and the frame. pause, resume and
 * destroy act only on banners that have already been created.
 */
package ralralix.utils;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import ralralix.listeners.FANBannerAdListener;

import studios.applab.mememaker.R;

public class AdsManager {

    private Context context;
    private AdView admobBannerAdView;
    private com.facebook.ads.AdView fanBannerAdView;
    private FrameLayout bannerFrame;

    public AdsManager(Context context) {
        this.context = context;

        AudienceNetworkAds.initialize(context);

        MobileAds.initialize(context, context.getString(R.string.admob_app_id));

    }

    /**
     * Builds a 50dp-high banner from the placement ID resource and attaches the listener before
     * the view is added and loaded, so load callbacks reach it.
     */
    public void setupAndLoadFANBanner(FrameLayout bannerFrame) {
        fanBannerAdView = new com.facebook.ads.AdView(context, context.getString(R.string.fan_banner_placement_id), AdSize.BANNER_HEIGHT_50);
        fanBannerAdView.setAdListener(new FANBannerAdListener(this, bannerFrame));
        this.bannerFrame = bannerFrame;
        this.bannerFrame.addView(fanBannerAdView);
        fanBannerAdView.loadAd();
    }

    public void setupAndLoadAdmobBanner() {
        AdRequest request = new AdRequest.Builder().build();
        admobBannerAdView = new AdView(context);
        admobBannerAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        admobBannerAdView.setAdUnitId(context.getString(R.string.admob_banner_ad_unit_id));
        // Relies on bannerFrame having been set already; before setupAndLoadFANBanner runs, this
        // field is null.
        bannerFrame.addView(admobBannerAdView);
        admobBannerAdView.loadAd(request);
    }

    public void resume() {
        if (admobBannerAdView != null) {
            admobBannerAdView.resume();
        }
    }

    public void pause() {
        if (admobBannerAdView != null) {
            admobBannerAdView.pause();
        }
    }

    public void destroy() {
        if (fanBannerAdView != null) {
            fanBannerAdView.destroy();
        }

        if (admobBannerAdView != null) {
            admobBannerAdView.destroy();
        }
    }
}
