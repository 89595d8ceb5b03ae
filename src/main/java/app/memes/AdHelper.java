/*
 * Wraps one banner ad and one interstitial ad for a screen. The banner is created inside a given
 * container and sized to that container's width once layout has run. The interstitial is loaded,
 * retried with growing delays when loading fails, requested again after each dismissal and shown
 * only on some calls. The host forwards its lifecycle through pause, resume and destroy, which
 * touch the banner only once one exists. The context must be an AppCompatActivity, because sizing
 * and showing cast it.
 */
package app.memes;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import ads.AdLoadFailure;
import ads.AdLoadRequest;
import ads.BannerAdView;
import ads.BannerSize;
import ads.FullScreenCallback;

import app.listeners.BannerListener;

import initialization.InitializationListener;

import interstitial.Interstitial;
import interstitial.InterstitialLoadCallback;

public class AdHelper {

    private BannerAdView bannerAd;
    private Interstitial interstitialAd;
    private int showCount = 0;
    private final int showEvery = 2;
    private int retryAttempts = 0;
    private final int maxRetries = 5;
    private Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    /**
     * Converts the container's pixel width to density-independent units before asking for a size
     * for that width. For example, a 1080 px container at density 2.75 gives 1080 / 2.75 ≈ 392.7,
     * which the int cast truncates to 392. It must run after layout, because getWidth returns 0
     * before that.
     */
    private BannerSize getAdSize(ViewGroup adContainer) {
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = adContainer.getWidth();
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return BannerSize.forWidth(context, adWidth);
    }

    private void initializeAds(InitializationListener onInitializationCompleteListener) {
        MobileAds.b(context, onInitializationCompleteListener);
    }

    private void setupBanner(ViewGroup adContainer, AdLoadRequest adRequest) {
        BannerSize adSize = getAdSize(adContainer);
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        interstitialAd = null;
    }

    public void initAdsAsync(InitializationListener onInitializationCompleteListener) {
        // Runs initialization on a new thread, so the calling thread does not wait for it.
        new Thread(() -> initializeAds(onInitializationCompleteListener)).start();
    }

    public void resume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    public void pause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    public void loadBanner(ViewGroup adContainer) {
        // Each call creates and adds a new banner view and replaces the reference, so pause,
        // resume and destroy act only on the latest banner.
        bannerAd = new BannerAdView(context);
        bannerAd.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new BannerListener(bannerAd));

        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();

        // The container width is only known after layout.
        adContainer.post(() -> setupBanner(adContainer, adRequest));
    }

    public void loadInterstitial() {
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        Interstitial.load(context, context.getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdLoadFailure loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                System.out.println("Ad failed to load: " + loadAdError.getMessage());
                interstitialAd = null;
                // retryAttempts counts consecutive failures and is reset only by a successful
                // load. Failures 1 to 5 schedule a retry after 2, 4, 8, 16 and 32 seconds. From
                // the sixth failure on, no retry is scheduled until a load succeeds again.
                retryAttempts++;
                if (retryAttempts <= maxRetries) {
                    // Exponential backoff: delay = 2^retryAttempts seconds.
                    long delayMillis = (long) Math.pow(2, retryAttempts) * 1000;
                    System.out.println("Retry interstitial load in " + (delayMillis / 1000) + " seconds");
                    // The retry is posted to the main looper, so it runs on the main thread after
                    // the delay.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadInterstitial(), delayMillis);
                } else {
                    System.out.println("Max retry attempts reached. Will not retry further.");
                }
            }

            @Override
            public void onAdLoaded(Interstitial ad) {
                super.onAdLoaded(ad);
                retryAttempts = 0;
                interstitialAd = ad;
                // Dismissing the ad requests the next one at once, so an ad can be ready for a
                // later show.
                interstitialAd.setFullScreenContentCallback(new FullScreenCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        System.out.println("onAdDismissedFullScreenContent");
                        loadInterstitial();
                    }
                });
            }
        });
    }

    // Shows the loaded interstitial only on every second call.
    public void showInterstitial() {
        showCount++;
        // showCount keeps rising while no ad is loaded. So if the count has reached 3 and an ad
        // then arrives, the next call shows it at once. A show drops the used ad and restarts the
        // count at 0.
        if (interstitialAd != null && showCount >= showEvery) {
            interstitialAd.show((Activity) context);
            interstitialAd = null;
            showCount = 0;
        }
    }
}
