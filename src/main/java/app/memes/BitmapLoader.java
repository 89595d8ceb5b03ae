/*
 * Decodes an image from a content URI into a bitmap near a requested size. It first reads only the
 * image bounds, picks a power-of-two subsampling factor and decodes at that reduced size. It then
 * rotates the result according to the EXIF orientation read from a second stream, and enlarges it
 * if it is narrower than the requested width. Errors are printed and yield a null or partly
 * processed bitmap rather than an exception. The class can also turn a view into a bitmap.
 */
package app.memes;

import androidx.exifinterface.media.ExifInterface;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    private final String readMode = "r";
    private Context context;

    public BitmapLoader() {
    }

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Doubles the factor while halving the image once more would still leave both sides at or
     * above the request. For a 4000x3000 image and a 1000x750 request, the halves are 2000x1500.
     * Factor 1 passes and becomes 2; factor 2 gives 1000x750, which still passes and becomes 4;
     * factor 4 gives 500x375 and stops. So 4 is returned and the decode is 1000x750. An image no
     * larger than the request on both sides keeps a factor of 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Source image height and width
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    private Bitmap fixOrientation(Bitmap thumb, InputStream inputStream) {
        // No rotation is kept if reading EXIF fails.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(inputStream);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the three rotation values are handled; any other orientation value, including
        // mirrored ones, leaves the bitmap unchanged.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                thumb = rotateBitmap(thumb, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                thumb = rotateBitmap(thumb, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                thumb = rotateBitmap(thumb, 270);
                break;
        }
        return thumb;
    }

    private Bitmap scaleToWidth(Bitmap bitmap, int width, int height) {
        // ScaleToFit.CENTER uses the smaller of the two ratios, so the aspect ratio is kept. For
        // example, a 500x400 bitmap with a 1000x1000 request scales by min(2, 2.5) = 2 to
        // 1000x800. Bitmaps already at least as wide as requested come back as they are.
        if (bitmap != null && bitmap.getWidth() < width) {
            RectF scaledRectF = new RectF(0F, 0F, bitmap.getWidth(), bitmap.getHeight());
            RectF dstRectF = new RectF(0F, 0F, width, height);
            Matrix matrix = new Matrix();
            matrix.setRectToRect(scaledRectF, dstRectF, Matrix.ScaleToFit.CENTER);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    public Bitmap loadBitmap(Uri selectedImage, int width, int height) {
        Bitmap image = null;
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            System.out.println(selectedImage.getPath());
            ContentResolver resolver = context.getContentResolver();
            parcelFileDescriptor = resolver.openFileDescriptor(selectedImage, readMode);
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
            // returns no pixels.
            options.inJustDecodeBounds = true;

            Bitmap thumb = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            thumb = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            image = thumb;
            InputStream exifStream = resolver.openInputStream(selectedImage);
            thumb = fixOrientation(thumb, exifStream);
            exifStream.close();
            image = thumb;
            parcelFileDescriptor.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failure before decoding leaves image null, and scaleToWidth passes null through, so
        // callers may receive null.
        return scaleToWidth(image, width, height);
    }

    public Bitmap captureView(View view) {
        // The drawing cache is enabled only long enough to build a bitmap from it, then disabled
        // again.
        view.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return b;
    }
}
