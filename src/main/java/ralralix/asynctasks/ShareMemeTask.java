/*
 * Renders the meme container to a bitmap on a background thread and writes it as a JPEG into the
 * temp directory from FileUtils. If the save succeeds, it wraps the file in a FileProvider content
 * URI and opens a system chooser to send it. If it fails, it posts a short error toast to the main
 * looper. The context must be able to start activities, and it is used from the background thread
 * for both the chooser and the toast.
 */
package ralralix.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import ralralix.utils.BitmapProcessor;
import ralralix.utils.FileUtils;

import studios.applab.mememaker.R;

/**
 * A task to share the meme as a JPG file
 */

public class ShareMemeTask extends AsyncTask<Void, Void, Void> {

    /**
     * Every share uses this same fixed name, so each share points at one path in the temp
     * directory, unlike the timestamped names used for saved memes.
     */
    private static final String MEME_NAME = "meme.jpg";

    private Context context;
    private RelativeLayout rlMemeContainer;
    private FileUtils fileUtils;

    public ShareMemeTask(Context context, RelativeLayout rlMemeContainer, FileUtils fileUtils) {
        this.context = context;
        this.rlMemeContainer = rlMemeContainer;
        this.fileUtils = fileUtils;
    }

    @Override
    protected Void doInBackground(Void... params) {

        shareMeme();
        return null;
    }

    private void shareMeme() {

        BitmapProcessor bitmapProcessor = new BitmapProcessor();
        Bitmap bitmap = bitmapProcessor.getBitmapFromView(rlMemeContainer);

        File tempDir = fileUtils.createTempDirectory();
        File file = new File(tempDir, MEME_NAME);

        boolean isSuccess = fileUtils.saveMeme(file, bitmap);
        checkSuccess(isSuccess, file);
    }

    private void checkSuccess(boolean isSuccess, File file) {

        if (isSuccess) {
            startShareIntent(file);
        }
        else {
            // Runs on a background thread, so post the toast to the main looper
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.cannot_share), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void startShareIntent(File file) {

        // The authority is the package name plus ".provider". FileProvider only returns a URI when
        // that authority and the file's directory match a provider the app declares. The content
        // URI lets the receiving app read the file.
        Uri fileUri = FileProvider.getUriForFile(
                context,
                context.getApplicationContext().getPackageName() + ".provider", file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setType("image/jpeg");
        // resolveActivity returns null when no installed app accepts an image/jpeg ACTION_SEND. In
        // that case nothing starts and no message is shown.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {

            Intent chooserIntent = Intent.createChooser(shareIntent, context.getString(R.string.share_meme_via));
            context.startActivity(chooserIntent);
        }
    }



}
