/*
 * Runnable that performs a rewarded ad load. `run` converts the request to a parcel and passes it,
 * with the callback, to `d` on a new `Mp` built from the context and ad unit id.
 */
package app.rewardads;

import adsdk.AdRequest;

import android.content.Context;

import com.google.android.gms.internal.ads.Mp;
import com.google.android.gms.internal.ads.vo;

public final class RewardedAdTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest requestSource;
    public final RewardedAdCallback callback;

    public RewardedAdTask(Context context, String adUnitId, AdRequest requestSource, RewardedAdCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestSource = requestSource;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // An `IllegalStateException` from the load is not rethrown; it is passed to
        // `vo.c(context).b` with the label "RewardedAd.load".
        try {
            new Mp(context, adUnitId).d(requestSource.toParcel(), callback);
        } catch (IllegalStateException e) {
            vo.c(context).b(e, "RewardedAd.load");
        }

    }
}
