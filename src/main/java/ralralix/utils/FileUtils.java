package ralralix.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import app.memes.ImageSaver;

/**
 * The meme folders and JPEG writing of ImageSaver, under the names the tasks call.
 */
public class FileUtils extends ImageSaver {

    public FileUtils(Context context) {
        super(context);
    }

    public File createPublicDirectory() {
        return getPicturesDirectory();
    }

    public File createTempDirectory() {
        return getTempDirectory();
    }

    /**
     * Writes the bitmap as a JPEG on the calling thread; false when the file cannot be written.
     */
    public boolean saveMeme(File file, Bitmap bitmap) {
        boolean[] saved = new boolean[1];
        saveBitmapJpeg(file, bitmap, success -> saved[0] = success);
        return saved[0];
    }
}
