/*
 * Captures the meme layout as a bitmap and saves it as a JPEG in the pictures directory.
 * `doInBackground` only starts `ImageSaver.saveAsync`, and the save's callback posts the outcome
 * to the main looper. There, success triggers a media scan broadcast, a long toast with the file
 * path and an interstitial, while failure shows a short toast.
 */
package app.teldarex;

import app.memes.AdHelper;
import app.memes.BitmapLoader;
import app.memes.ImageSaver;

import ralralix.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

public class SaveImageTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final RelativeLayout layout;
    private final ImageSaver storage;
    private final AdHelper listener;

    public SaveImageTask(Context context, RelativeLayout view,
                         ImageSaver storage, AdHelper listener) {
        this.context = context;
        this.layout = view;
        this.storage = storage;
        this.listener = listener;
    }

    private void handleResult(boolean success, File file) {
        if (success){
            notifyMediaScanner(file);
            showToast(context.getString(R.string.memes_saved) + " " + file.getPath(), Toast.LENGTH_LONG);
            listener.showInterstitial();
        }else {
            showToast(context.getString(R.string.failed_save), Toast.LENGTH_SHORT);
        }
    }

    private void onSaveComplete(boolean success, File file) {
        handleResult(success, file);
    }

    private void postResult(final File file, final boolean success) {
        // Posting to the main looper puts the toasts and the interstitial on the UI thread,
        // whichever thread invokes the save callback.
        new Handler(Looper.getMainLooper()).post(() -> onSaveComplete(success, file));
    }

    private void saveImage() {
        // Runs from `doInBackground`, so the layout is captured off the UI thread.
        Bitmap bitmap = new BitmapLoader().captureView(layout);
        // The name is the current epoch time in milliseconds plus ".jpg", so saves at least one
        // millisecond apart get distinct files.
        File imageFile = new File(storage.getPicturesDirectory(), System.currentTimeMillis() + ".jpg");
        storage.saveAsync(imageFile, bitmap, (success) ->
                postResult(imageFile, success)
        );
    }

    /**
     * `ACTION_MEDIA_SCANNER_SCAN_FILE` with a file URI asks the media scanner to index the new
     * image.
     */
    private void notifyMediaScanner(File file) {
        Uri fileUri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(fileUri);
        context.sendBroadcast(intent);
    }

    private void showToast(String message, int length) {
        Toast.makeText(context, message, length).show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        saveImage();
        return null;
    }
}
