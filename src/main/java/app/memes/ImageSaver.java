/*
 * Writes bitmaps as JPEG files on a background thread and reports the outcome through
 * SaveCallback. It also prepares the folders the files go into: a public Pictures/Meme Maker
 * folder on external storage, and an app-specific temp folder hidden from media scanning. Callers
 * can check isExternalStorageMounted before using either folder.
 */
package app.memes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    private Context context;

    public interface SaveCallback {
        void onSaved(boolean success);
    }

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * Opens and closes a stream only to leave an empty file; exceptions are printed and ignored.
     */
    private void createFile(File file){
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.flush();
            fos.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    protected static void saveBitmapJpeg(File file, Bitmap bitmap, SaveCallback callback) {
        try (final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. A false return from compress is turned into
            // an IOException, so the callback reports false just as for any write error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                throw new IOException("The JPEG could not be written to " + file);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            // The bitmap is recycled only after a successful write, so callers must not use it
            // afterwards; after a failure it is left intact.
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onSaved(false);
            return;
        }
        // When called through saveAsync, the callback runs on the worker thread, not the main
        // thread.
        callback.onSaved(true);
    }

    public File getPicturesDirectory() {
        String photoDirectory = File.separator + "Pictures" + File.separator + "Meme Maker";
        // mkdirs also creates the Pictures parent folder if it is missing.
        File destination = new File(Environment.getExternalStorageDirectory().getPath(), photoDirectory);
        if (!destination.isDirectory()) {
            destination.mkdirs();
        }
        return destination;
    }

    public File getTempDirectory(){
        String path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp";
        File file = new File(path);
        if(!file.exists()){
            file.mkdir();
            // An empty .nomedia file tells the media scanner to skip this folder, so temporary
            // images stay out of galleries. The file is created only together with the folder.
            createFile(new File(file, ".nomedia"));
            System.out.println(file.getPath());
        }
        return file;
    }

    public boolean isExternalStorageMounted() {
        boolean isExternalStorageAvailable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            isExternalStorageAvailable = true;
        } else {
            isExternalStorageAvailable = false;
        }
        return isExternalStorageAvailable;
    }

    public void saveAsync(File file, Bitmap bitmap, SaveCallback callback){
        new Thread(() -> saveBitmapJpeg(file, bitmap, callback)).start();
    }
}
