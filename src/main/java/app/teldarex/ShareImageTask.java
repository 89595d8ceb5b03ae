/*
 * Captures the meme layout, saves it as meme.jpg in the temporary directory, then opens a share
 * chooser for it. As in `SaveImageTask`, `doInBackground` only starts `ImageSaver.saveAsync` and
 * the outcome is posted to the main looper. Success shares the file and shows an interstitial, and
 * failure shows a short toast. The file is shared through a `FileProvider` content URI, and read
 * and write access to it is granted to each package resolved for the chooser.
 */
package app.teldarex;

import app.memes.AdHelper;
import app.memes.BitmapLoader;
import app.memes.ImageSaver;

import ralralix.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class ShareImageTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final RelativeLayout layout;
    private final ImageSaver storage;
    private final AdHelper listener;

    public ShareImageTask(Context context, RelativeLayout layout,
                          ImageSaver storage, AdHelper listener) {
        this.context = context;
        this.layout = layout;
        this.storage = storage;
        this.listener = listener;
    }

    private void handleResult(boolean success, File file) {
        if (success){
            shareFile(file);
            listener.showInterstitial();
        }else {
            Toast.makeText(context, context.getString(R.string.failed_share), Toast.LENGTH_SHORT).show();
        }
    }

    private void onShareComplete(boolean success, File file) {
        handleResult(success, file);
    }

    private void postResult(final File file, final boolean success) {
        // The main looper is required because sharing starts an activity and shows toasts, which
        // belong on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> onShareComplete(success, file));
    }

    private void shareImage() {
        Bitmap bitmap = new BitmapLoader().captureView(layout);
        // The name is fixed, so each share overwrites the previous temporary file.
        File imageFile = new File(storage.getTempDirectory(), "meme.jpg");
        storage.saveAsync(imageFile, bitmap, (success) ->
                postResult(imageFile, success)
        );
    }
    
    private void shareFile(File file){
        // The authority is the application package name plus ".provider".
        // `FileProvider.getUriForFile` throws `IllegalArgumentException` if no provider with that
        // authority covers the file's directory.
        Uri shareUri = FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName()
                        + ".provider", file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.setType("image/jpeg");
        // If no activity handles `ACTION_SEND` for image/jpeg, nothing is started and no message
        // is shown.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.share_meme));
            // The share intent sets no grant flags, so access to the content URI is granted
            // explicitly, package by package, before the chooser starts.
            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, shareUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(chooser);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        shareImage();
        return null;
    }
}
