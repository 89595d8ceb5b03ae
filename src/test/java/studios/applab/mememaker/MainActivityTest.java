/*
 * Drives MainActivity through its views under Robolectric and checks what the user would see:
 * caption styles, picked pictures, saved and shared files, the quit dialog and the banner. setUp
 * makes the save and share tasks run on the calling thread and opens the preferences file, so a
 * test can seed styles before start() builds the activity. Helpers need start() first, because
 * they use the activity field. pick() registers a fake app, clicks the pick button and hands a
 * result back. After a click, tests idle the main looper so that posted work, such as toasts, has
 * run before they assert.
 */
package studios.applab.mememaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.divyanshu.colorseekbar.ColorSeekBar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ralralix.utils.FileUtils;
import ralralix.views.OutlineTextView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by start(); a second start() replaces these with a fresh activity, and the restart test
     * relies on that.
     */
    private MainActivity activity;
    private OutlineTextView otvTop, otvBottom;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // The save and share tasks run where they are started, so their results are there at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This is the file the captions' styles are read from, as the first test shows by writing
        // to it and then seeing the values on screen.
        preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("meme_maker_preferences", Context.MODE_PRIVATE);
    }

    private void start() {
        // setup() takes the activity through create and resume, and idling runs posted work so
        // that the captions have been laid out.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        otvTop = activity.findViewById(R.id.otv_top);
        otvBottom = activity.findViewById(R.id.otv_bottom);
    }

    /**
     * TextView.setTextSize(float) takes sp and getTextSize returns pixels, so expected sizes are
     * converted with the same display metrics before comparing.
     */
    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                activity.getResources().getDisplayMetrics());
    }

    /** The text as the caption shows it, after its upper-case setting. */
    private static String shown(OutlineTextView caption) {
        // This replaces the caption's text. Idling gives it a layout, and the layout holds the
        // text after the transformation, so with upper case on "meme" comes back as "MEME".
        caption.setText("meme");
        shadowOf(Looper.getMainLooper()).idle();
        return caption.getLayout().getText().toString();
    }

    /**
     * Declares an activity of another package that answers this action and data type; without it
     * the pick intent resolves to nothing and the app shows a toast instead.
     */
    private void addApp(String action, String type) throws Exception {
        ComponentName app = new ComponentName("other.app", "other.app." + action);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** A picked picture: a JPEG of one colour whose EXIF says to turn it a quarter. */
    private Intent pickedPicture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return new Intent().setData(Uri.fromFile(file));
    }

    /**
     * Checks that the pick started a GET_CONTENT request, returns the result through
     * onActivityResult, and reads back the ImageView's bitmap, which is null when nothing was
     * shown.
     */
    private Bitmap pick(int resultCode, Intent data) throws Exception {
        addApp(Intent.ACTION_GET_CONTENT, "image/*");
        activity.findViewById(R.id.btn_pick).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, resultCode, data);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_meme)).getDrawable();
        return shown == null ? null : shown.getBitmap();
    }

    @Test
    public void startShowsCaptionsInTheirSavedStyle() {
        // commit writes synchronously, so the values are in place before start reads them. The
        // unwritten keys fall back to the defaults the asserts reveal: 30 sp, white, upper case
        // on.
        preferences.edit().putInt("top_text_size", 44).putInt("top_text_color", Color.YELLOW)
                .putBoolean("bottom_upper_case", false).commit();
        start();

        // Comparing with a plain TextView's typeface shows that a custom font was applied, and the
        // same one to both captions.
        assertNotEquals(new TextView(activity).getTypeface(), otvTop.getTypeface());
        assertEquals(otvTop.getTypeface(), otvBottom.getTypeface());
        assertEquals(sp(44), otvTop.getTextSize(), 0.01);
        assertEquals(Color.YELLOW, otvTop.getCurrentTextColor());
        assertEquals("MEME", shown(otvTop));
        assertEquals(sp(30), otvBottom.getTextSize(), 0.01);
        assertEquals(Color.WHITE, otvBottom.getCurrentTextColor());
        assertEquals("meme", shown(otvBottom));
        assertNotNull(activity.findViewById(R.id.iv_top_text_format));
        assertNotNull(activity.findViewById(R.id.iv_bottom_text_format));
    }

    @Test
    public void pickWithoutAnAppShowsToast() {
        start();
        activity.findViewById(R.id.btn_pick).performClick();

        assertEquals(activity.getString(R.string.no_image_pick_app), ShadowToast.getTextOfLatestToast());
        // With no app registered for GET_CONTENT, only the toast appears and no activity is
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedPictureIsSampledTurnedAndShown() throws Exception {
        start();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Twice the screen and more: halved once, then turned by its EXIF tag.
        Intent picture = pickedPicture(screenWidth * 5 / 2, screenWidth * 2);
        byte[] jpeg = Files.readAllBytes(new File(picture.getData().getPath()).toPath());
        // Every stream the resolver opens for this uri sets the same flag on close, so the assert
        // shows at least one opened stream was closed.
        boolean[] exifStreamClosed = {false};
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picture.getData(),
                () -> new ByteArrayInputStream(jpeg) {
                    @Override
                    public void close() {
                        exifStreamClosed[0] = true;
                    }
                });
        Bitmap shown = pick(Activity.RESULT_OK, picture);

        assertEquals(screenWidth, shown.getWidth());
        assertEquals(screenWidth * 5 / 4, shown.getHeight());
        assertTrue(exifStreamClosed[0]);
    }

    @Test
    public void narrowPictureIsWidenedToTheScreen() throws Exception {
        start();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // For a screen 320 px wide, the 160 x 80 JPEG turns to 80 x 160 and is doubled to 160 x
        // 320. Its longer side ends at the screen width, and the tolerance of 1 allows for
        // rounding.
        Bitmap shown = pick(Activity.RESULT_OK, pickedPicture(screenWidth / 2, screenWidth / 4));

        assertEquals(screenWidth / 2, shown.getWidth(), 1);
        assertEquals(screenWidth, shown.getHeight(), 1);
    }

    @Test
    public void cancelledOrUnreadablePickShowsNoPicture() throws Exception {
        start();
        // The cancelled pick comes first, so the ImageView is still empty when the unreadable file
        // is tried; that check then shows a failed decode sets no picture.
        assertNull(pick(Activity.RESULT_CANCELED, pickedPicture(100, 100)));
        assertNull(pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/no/such.jpg")))));
    }

    @Test
    public void typedTextShowsOnEachCaption() {
        start();
        // commitText imitates a keyboard. getText returns "top words" in lower case even though
        // the top caption shows upper case, because the transformation changes only what is
        // displayed.
        otvTop.onCreateInputConnection(new EditorInfo()).commitText("top words", 1);
        otvBottom.onCreateInputConnection(new EditorInfo()).commitText("bottom words", 1);

        assertEquals("top words", otvTop.getText().toString());
        assertEquals("bottom words", otvBottom.getText().toString());
    }

    @Test
    public void styleChangesOnlyItsOwnCaptionAndLastsAfterRestart() {
        start();
        activity.findViewById(R.id.iv_top_text_format).performClick();
        // The top icon opens the settings dialog, whose preview caption follows the same changes
        // as the caption it edits.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        OutlineTextView preview = dialog.findViewById(R.id.otv_preview);

        ((SeekBar) dialog.findViewById(R.id.sb_text_size)).setProgress(60);
        ((SeekBar) dialog.findViewById(R.id.sb_outline_size)).setProgress(4);
        ((ColorSeekBar) dialog.findViewById(R.id.csb_text)).setProgress(300);
        ((ColorSeekBar) dialog.findViewById(R.id.csb_outline)).setProgress(700);
        ((CheckBox) dialog.findViewById(R.id.cb_uppercase)).setChecked(false);

        // The bars above save on each change, with no confirm button, so the stored colour can be
        // read at once. Progress 300 moves the colour bar off white, so the colour must differ
        // from the white fallback and match both the caption and the preview.
        int textColor = preferences.getInt("top_text_color", Color.WHITE);
        assertNotEquals(Color.WHITE, textColor);
        assertEquals(textColor, otvTop.getCurrentTextColor());
        assertEquals(textColor, preview.getCurrentTextColor());
        assertEquals(sp(60), otvTop.getTextSize(), 0.01);
        assertEquals(sp(60), preview.getTextSize(), 0.01);
        assertEquals("meme", shown(otvTop));
        assertEquals("meme", shown(preview));
        // The outline size is stored as the bar's raw progress, 4, just as the text size is stored
        // as 60 and shown as sp(60).
        assertEquals(4, preferences.getInt("top_outline_size", 0));
        assertNotEquals(Color.BLACK, preferences.getInt("top_outline_color", Color.BLACK));
        // The top dialog wrote only top_ keys, so the bottom caption keeps its 30 sp default.
        assertFalse(preferences.contains("bottom_text_size"));
        assertFalse(preferences.contains("bottom_text_color"));
        assertEquals(sp(30), otvBottom.getTextSize(), 0.01);

        // The bottom icon reaches the same kind of dialog but writes bottom_ keys; top_text_size
        // stays 60.
        activity.findViewById(R.id.iv_bottom_text_format).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.sb_text_size)).setProgress(20);
        assertEquals(sp(20), otvBottom.getTextSize(), 0.01);
        assertEquals(60, preferences.getInt("top_text_size", 0));

        // A fresh activity rebuilt from the stored keys must show both captions' changes,
        // including top upper case off.
        start();
        assertEquals(sp(60), otvTop.getTextSize(), 0.01);
        assertEquals(textColor, otvTop.getCurrentTextColor());
        assertEquals("meme", shown(otvTop));
        assertEquals(sp(20), otvBottom.getTextSize(), 0.01);
    }

    @Test
    public void saveWritesTheMemeAsJpeg() throws Exception {
        start();
        pick(Activity.RESULT_OK, pickedPicture(400, 400));
        otvTop.setText("MEME");
        activity.findViewById(R.id.btn_save).performClick();
        // Idling delivers the task's result on the main thread, where the toast is shown.
        shadowOf(Looper.getMainLooper()).idle();

        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Meme Maker");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{13}\\.jpg"));
        assertEquals(activity.getString(R.string.saved_to) + " " + saved[0].getPath(),
                ShadowToast.getTextOfLatestToast());

        Bitmap meme = BitmapFactory.decodeFile(saved[0].getPath());
        View memeArea = activity.findViewById(R.id.rl_meme_container);
        // The saved size equals the container's, which shows that the whole container was drawn,
        // not just the picture.
        assertEquals(memeArea.getWidth(), meme.getWidth());
        assertEquals(memeArea.getHeight(), meme.getHeight());
        // The picture fills the middle half; over it the caption draws white text in a black outline.
        int middle = meme.getPixel(meme.getWidth() / 2, meme.getHeight() / 2);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 50 && Color.blue(middle) < 50);
        boolean white = false, black = false;
        // Scans the middle half of the width across the top caption's height. The thresholds of
        // 200 and 50 allow for JPEG artefacts, and both colours are needed: the fill pass and the
        // outline pass.
        for (int x = meme.getWidth() / 4; x < meme.getWidth() * 3 / 4; x++) {
            for (int y = 0; y < otvTop.getHeight(); y++) {
                int pixel = meme.getPixel(x, y);
                white |= Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200;
                black |= Color.red(pixel) < 50 && Color.green(pixel) < 50 && Color.blue(pixel) < 50;
            }
        }
        assertTrue(white && black);
    }

    @Test
    public void saveToAnUnwritableFolderOrAFullDiskFails() throws Exception {
        start();
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Meme Maker");
        // A plain file is put where the folder belongs, so the folder cannot be created. The
        // parent is made first so that createNewFile can succeed, and asserting its result proves
        // the file did not already exist.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.cannot_save), ShadowToast.getTextOfLatestToast());

        // A full disk takes only part of the JPEG, and that is no save either.
        Bitmap meme = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // This relies on the Linux /dev/full device, which opens but fails every write for lack of
        // space.
        assertFalse(new FileUtils(activity).saveMeme(new File("/dev/full"), meme));
    }

    @Test
    public void shareOffersTheMemeThroughTheFileProvider() throws Exception {
        start();
        // Registers an app that takes image/jpeg, so the chooser has a target.
        addApp(Intent.ACTION_SEND, "image/jpeg");
        activity.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The share writes its JPEG to a fixed name under the app's external files dir, the temp
        // folder of FileUtils.
        assertTrue(new File(activity.getExternalFilesDir(null), "temp/meme.jpg").isFile());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri must carry this authority, the one the app's file provider is declared with.
        // Opening it through the resolver and decoding it shows that it serves the written image.
        assertEquals("studios.applab.mememaker.provider", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void backAsksBeforeQuitting() {
        start();
        activity.onBackPressed();
        // The negative button leaves the activity running; the positive one below finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerFallsBackToAdMob() {
        start();
        FrameLayout bannerFrame = activity.findViewById(R.id.banner_frame);

        // In this build the Audience Network stub reports an error on every load, so the frame
        // ends with one child, the AdMob banner the manager falls back to.
        assertEquals(1, bannerFrame.getChildCount());
        assertTrue(bannerFrame.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
