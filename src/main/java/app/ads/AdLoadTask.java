/*
 * Wraps one ad load so it can run later on another thread. `run` turns the optional request into a
 * parcel, then hands it to `b` on a new `po`, together with the context, format, placement id and
 * callback captured at construction.
 */
package app.ads;

import adclient.AdRequestParcel;
import adsdk.AdFormat;
import adsdk.AdRequest;

import android.content.Context;

import com.google.android.gms.internal.ads.po;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final AdFormat format;
    public final AdRequest request;
    public final String placementId;
    public final AdLoadCallback callback;

    public AdLoadTask(Context context, AdFormat format, AdRequest request, String placementId, AdLoadCallback callback) {
        this.context = context;
        this.format = format;
        this.request = request;
        this.placementId = placementId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A null request gives a null parcel rather than a `NullPointerException`, so callers may
        // leave the request out.
        AdRequestParcel parcel = null;
        if (request != null) {
            parcel = request.toParcel();
        }

        (new po(context, format, parcel, placementId)).b(callback);
    }
}
