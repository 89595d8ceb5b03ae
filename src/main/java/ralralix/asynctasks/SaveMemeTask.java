package ralralix.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import ralralix.utils.BitmapProcessor;
import ralralix.utils.FileUtils;

import studios.applab.mememaker.R;

/**
 * A task to save the meme as JPG
 */

public class SaveMemeTask extends AsyncTask<Void, Void, Void> {

    /**
     * Must be an Activity, because showToast casts it to reach runOnUiThread.
     */
    private Context context;
    private RelativeLayout rlMemeContainer;
    private FileUtils fileUtils;

    public SaveMemeTask(Context context, RelativeLayout rlMemeContainer, FileUtils fileUtils) {
        this.context = context;
        this.rlMemeContainer = rlMemeContainer;
        this.fileUtils = fileUtils;
    }

    @Override
    protected Void doInBackground(Void... params) {

        saveMeme();
        return null;
    }

    /**
     * Runs on the AsyncTask background thread, so toasts must be posted to the UI thread.
     */
    private void saveMeme() {

        BitmapProcessor bitmapProcessor = new BitmapProcessor();
        Bitmap bitmap = bitmapProcessor.getBitmapFromView(rlMemeContainer);

        File publicDir = fileUtils.createPublicDirectory();
        // A millisecond timestamp gives each save its own file, such as 1234567890123.jpg. Two
        // saves in the same millisecond would share a name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(publicDir, fileName);

        boolean isSuccess = fileUtils.saveMeme(file, bitmap);
        checkSuccess(isSuccess, file);
    }

    private void checkSuccess(boolean isSuccess, File file) {

        // The file is scanned only after a successful write, so a failed save is never added to
        // the MediaStore.
        if (isSuccess) {
            sendMediaScanBroadcast(file);
            showToast(context.getString(R.string.saved_to) + " " + file.getPath(), Toast.LENGTH_LONG);
        } else {
            showToast(context.getString(R.string.cannot_save), Toast.LENGTH_SHORT);
        }
    }

    private void showToast(final String message, final int length) {

        // Toast needs to run on the UI thread
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, length).show();
            }
        });
    }

    /**
     * By sending media scan broadcast, the MediaStore is immediately updated
     * with info about the meme image such as the file path. This will enable the
     * meme to instantly appear when the user opens the gallery to view saved memes
     */
    private void sendMediaScanBroadcast(File file) {

        Uri fileUri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(fileUri);
        context.sendBroadcast(scanFileIntent);
    }

}
