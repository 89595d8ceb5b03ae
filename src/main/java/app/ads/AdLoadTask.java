package app.ads;

import adclient.AdRequestParcel;
import adsdk.AdFormat;
import adsdk.AdRequest;

import android.content.Context;

import com.google.android.gms.internal.ads.po;

/**
 * Runs the same load as AdLoader's direct path, but on whichever executor runs this task.
 */
public final class AdLoadTask implements Runnable {
    public final Context context;
    public final AdFormat request;
    public final AdRequest requestSupplier;
    public final String placementId;
    public final AdLoadCallback callback;

    public AdLoadTask(Context context, AdFormat request, AdRequest requestSupplier, String placementId, AdLoadCallback callback) {
        this.context = context;
        this.request = request;
        this.requestSupplier = requestSupplier;
        this.placementId = placementId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AdLoadCallback loadCallback = this.callback;
        String placement = this.placementId;
        AdFormat format = this.request;
        Context appContext = this.context;
        AdRequest supplier = this.requestSupplier;
        AdRequestParcel parcel = null;
        // A null request becomes a null parcel, as in AdLoader's direct path, so po can receive
        // null.
        if (supplier != null) {
            parcel = supplier.toParcel();
        }

        (new po(appContext, format, parcel, placement)).b(loadCallback);
    }
}
