/*
 * Starts an ad load either on the calling thread or on the background executor, depending on two
 * flags. Both paths end in the same `po` call, built from the request's parcel and the callback.
 * An instance separately wraps a `QueryData` and reports its value.
 */
package app.ads;

import adclient.AdFlags;
import adclient.AdRequestParcel;
import adclient.QueryData;
import adsdk.AdFormat;
import adsdk.AdRequest;
import adutil.AdExecutors;

import android.content.Context;

import com.google.android.gms.internal.ads.Mf;
import com.google.android.gms.internal.ads.Mg;
import com.google.android.gms.internal.ads.po;

public class AdLoader {
    private final QueryData loader;

    public AdLoader(QueryData loader) {
        this.loader = loader;
    }

    public static void load(final Context context, final AdFormat format, final AdRequest request, final AdLoadCallback callback) {
        // The public entry point always passes a null placement id.
        loadInternal(context, format, request, null, callback);
    }

    private static void loadInternal(final Context context, final AdFormat format, final AdRequest request, final String placementId, final AdLoadCallback callback) {
        // `Mf.a(context)` runs before either flag is read, so it happens on both paths.
        Mf.a(context);
        // When both flags are enabled the load runs on the background executor instead of the calling thread.
        if ((Boolean)Mg.j.e() && (Boolean) AdFlags.getInstance().read(Mf.xb)) {
            AdExecutors.background.execute(new AdLoadTask(context, format, request, placementId, callback));
        } else {
            // Same conversion as in `AdLoadTask.run`, done inline here; a null request gives a
            // null parcel.
            AdRequestParcel parcel;
            if (request == null) {
                parcel = null;
            } else {
                parcel = request.toParcel();
            }

            (new po(context, format, parcel, placementId)).b(callback);
        }

    }

    /**
     * Delegates to the `QueryData` given to the constructor; nothing here checks the shape of the
     * returned string.
     */
    public String getVersion() {
        return this.loader.getValue();
    }
}
