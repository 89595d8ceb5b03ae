/*
 * Loads a picked image as a Bitmap that is bounded by a requested size and turned upright from its
 * EXIF orientation, and also captures a View as a Bitmap. getBitmapFromUri first decodes only the
 * bounds and picks a power-of-two sample size. It then decodes the image, rotates it using EXIF
 * data read from a second stream, and scales it up if the result is narrower than requested. A
 * failure to open or read the content yields null.
 */
package ralralix.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapProcessor {
    private Context context;
    private final String MODE_READ = "r";

    /**
     * Leaves context null, so with this constructor only getBitmapFromView can be used.
     */
    public BitmapProcessor(){}

    public BitmapProcessor(Context context) {
        this.context = context;
    }

    public Bitmap getBitmapFromUri(Uri imageUri, int reqWidth, int reqHeight) {
        Bitmap scaledBitmap = null;
        try {
            System.out.println(imageUri.getPath());
            ContentResolver resolver = context.getContentResolver();
            ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(imageUri, MODE_READ);
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight and allocates no pixels, so the
            // sample size is known before the real decode.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            // The orientation is read from a separate stream, since the decoded Bitmap carries no
            // EXIF metadata.
            InputStream exifStream = resolver.openInputStream(imageUri);
            scaledBitmap = rotateBitmapIfNeeded(bitmap, exifStream);
            exifStream.close();
            parcelFileDescriptor.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return scaledBitmapIfNeeded(scaledBitmap, reqWidth, reqHeight);
    }

    private Bitmap rotateBitmapIfNeeded(Bitmap src_bitmap, InputStream inputStream) {
        try {
            ExifInterface exifInterface = new ExifInterface(inputStream);
            // A missing orientation tag defaults to normal, and mirrored or transposed values
            // match no case, so in those cases the bitmap is returned unchanged.
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotate(src_bitmap, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotate(src_bitmap, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotate(src_bitmap, 270);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return src_bitmap;
    }

    private Bitmap rotate(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the resampled pixels; for 90 and 270 degrees the new bitmap has
        // width and height swapped.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Scales up only when the bitmap is narrower than reqWidth, keeping the aspect ratio so it
     * fits inside reqWidth by reqHeight. For example, 500x400 into 1000x750 uses the factor min(2,
     * 1.875) = 1.875, giving about 937x750. A null bitmap passes through.
     */
    private Bitmap scaledBitmapIfNeeded(Bitmap bitmap, int reqWidth, int reqHeight) {
        if (bitmap != null && bitmap.getWidth() < reqWidth) {
            RectF srcRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dstRect = new RectF(0, 0, reqWidth, reqHeight);
            Matrix matrix = new Matrix();
            matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    public Bitmap getBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * For example, 4000x3000 with a request of 1000x750 has halves of 2000x1500, which allow 2 and
     * then 4; 500 < 1000 stops the loop, so 4 decodes the image to 1000x750. An image already
     * within the bounds gets 1.
     */
    private int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfWidth / inSampleSize) >= reqWidth
                    && (halfHeight / inSampleSize) >= reqHeight) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
