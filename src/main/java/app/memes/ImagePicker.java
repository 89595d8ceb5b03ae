/*
 * Obtains an image either from a system picker for any image type or from a shared intent's stream
 * extra. It loads the image through BitmapLoader at the width and height given at construction,
 * then hands the bitmap to the context. pickImage starts the request with code 1, and the host
 * activity must forward its result to onActivityResult. The context must be an Activity that
 * implements ImageCallback, because it is cast to both.
 */
package app.memes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

public class ImagePicker {

    private final String mimeType = "image/*";
    private final int requestCode = 1;

    private Context context;
    private BitmapLoader loader;
    private int width;
    private int height;

    public interface ImageCallback {
        void onImageLoaded(Bitmap image);
    }

    public ImagePicker(Context context, BitmapLoader loader, int width, int height) {
        this.context = context;
        this.loader = loader;
        this.width = width;
        this.height = height;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes and cancelled picks are ignored, so the callback fires
        // only for a completed pick.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri selectedImage = data.getData();
                // The bitmap can be null if loading fails, and the callback still receives it.
                Bitmap bitmap = loader.loadBitmap(selectedImage, width, height);
                ((ImageCallback) context).onImageLoaded(bitmap);
            }
        }
    }

    public void handleSharedIntent(Intent data) {
        if (data != null) {
            Uri selectedImage = data.getParcelableExtra(Intent.EXTRA_STREAM);
            if (selectedImage != null) {
                Bitmap bitmap = loader.loadBitmap(selectedImage, width, height);
                ((ImageCallback) context).onImageLoaded(bitmap);
            }
        }
    }

    public void pickImage() {
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType(mimeType);
        // When no installed app can handle the intent, a toast is shown instead of starting it.
        if (getIntent.resolveActivity(context.getPackageManager()) != null) {
            ((Activity) context).startActivityForResult(getIntent, requestCode);
        } else {
            Toast.makeText(context, R.string.toast_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
