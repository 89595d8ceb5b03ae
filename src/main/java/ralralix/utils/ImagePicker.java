/*
 * Opens the system picker for any image type and turns the returned content URI into a bitmap
 * sized to the requested bounds through BitmapProcessor. The context must be an Activity that
 * forwards its onActivityResult here and implements ImagePickedNotifier, since both are reached by
 * casting it.
 */
package ralralix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import studios.applab.mememaker.R;

public class ImagePicker {
    private Context context;
    private BitmapProcessor bitmapProcessor;

    private final String MIME_IMAGE = "image/*";
    private final int REQUEST_IMAGE_GET = 1;
    private int reqWidth;
    private int reqHeight;

    public ImagePicker(Context context, int reqWidth, int reqHeight) {
        this.context = context;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        bitmapProcessor = new BitmapProcessor(context);
    }

    public void startIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(MIME_IMAGE);

        // Starts the picker only when some app can handle the intent; otherwise a short toast is
        // shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ((Activity) context).startActivityForResult(intent, REQUEST_IMAGE_GET);
        } else {
            Toast.makeText(context, R.string.no_image_pick_app, Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_GET
                && resultCode == Activity.RESULT_OK
                && data != null) {

            Uri imageUri = data.getData();
            // The bitmap is null when the URI cannot be opened, and the notifier receives it as
            // is.
            Bitmap scaledBitmap = bitmapProcessor.getBitmapFromUri(imageUri, reqWidth, reqHeight);

            ((ImagePickedNotifier) context).onImagePicked(scaledBitmap);
        }
    }

    public interface ImagePickedNotifier {
        void onImagePicked(Bitmap bitmap);
    }
}
