/*
 * Builds the meme screen: each caption gets its font and saved style, both format icons share one
 * settings dialog, and the picker, file helper and banner are set up. A picked image returns
 * through onActivityResult, which passes the result to the picker, and the picker's notifier
 * callback onImagePicked then shows the bitmap. Save and share each start a new task on the whole
 * meme container, so the captions are drawn into the image along with the picture. The banner
 * manager follows the activity's resume, pause and destroy.
 */
package studios.applab.mememaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ralralix.asynctasks.SaveMemeTask;
import ralralix.asynctasks.ShareMemeTask;
import ralralix.dialogs.QuitDialog;
import ralralix.dialogs.SettingsDialog;
import ralralix.listeners.MainActivityListener;
import ralralix.utils.AdsManager;
import ralralix.utils.FileUtils;
import ralralix.utils.FontUtils;
import ralralix.utils.ImagePicker;
import ralralix.utils.UserPreferences;
import ralralix.views.OutlineTextView;

/**
 * The start: the meme area with its two captions, the pick, save, share and style controls, and
 * the banner.
 */
public class MainActivity extends Activity implements ImagePicker.ImagePickedNotifier {

    /**
     * Holds the picture and both captions; save and share render this view, so a saved JPEG has
     * this view's size.
     */
    private RelativeLayout rlMemeContainer;
    private ImageView ivMeme;
    private ImagePicker imagePicker;
    private FileUtils fileUtils;
    private AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rlMemeContainer = findViewById(R.id.rl_meme_container);
        ivMeme = findViewById(R.id.iv_meme);
        OutlineTextView otvTop = findViewById(R.id.otv_top);
        OutlineTextView otvBottom = findViewById(R.id.otv_bottom);

        FontUtils fontUtils = new FontUtils(this);
        UserPreferences preferences = new UserPreferences(this);
        applyStyle(otvTop, UserPreferences.TOP, fontUtils, preferences);
        applyStyle(otvBottom, UserPreferences.BOTTOM, fontUtils, preferences);

        // One listener serves both icons and holds both captions, so the icon that was clicked
        // decides which caption the dialog edits.
        MainActivityListener listener = new MainActivityListener(new SettingsDialog(this), otvTop, otvBottom);
        findViewById(R.id.iv_top_text_format).setOnClickListener(listener);
        findViewById(R.id.iv_bottom_text_format).setOnClickListener(listener);

        // The meme area has no size before layout, so the picture is asked for at screen width.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        imagePicker = new ImagePicker(this, screenWidth, screenWidth);
        fileUtils = new FileUtils(this);

        adsManager = new AdsManager(this);
        adsManager.setupAndLoadFANBanner(findViewById(R.id.banner_frame));
    }

    /**
     * Gives a caption the font and the style saved under its keys, such as "top_text_size".
     */
    private void applyStyle(OutlineTextView caption, String position, FontUtils fontUtils, UserPreferences preferences) {
        String prefix = position + "_";
        fontUtils.setFont(caption);
        caption.setTextSize(preferences.getTextSize(prefix + UserPreferences.TEXT_SIZE));
        caption.setStrokeWidth(preferences.getOutlineSize(prefix + UserPreferences.OUTLINE_SIZE));
        caption.setTextColor(preferences.getTextColor(prefix + UserPreferences.TEXT_COLOR));
        caption.setStrokeColor(preferences.getOutlineColor(prefix + UserPreferences.OUTLINE_COLOR));
        // Runs last and installs a transformation, so the caption shows upper case while its
        // stored text keeps the case it was typed in.
        caption.setAllCaps(preferences.isUpperCase(prefix + UserPreferences.UPPER_CASE));
    }

    public void pickImage(View view) {
        imagePicker.startIntent();
    }

    public void saveMeme(View view) {
        // A new task for each click, given the container rather than ivMeme so that the captions
        // end up in the output.
        new SaveMemeTask(this, rlMemeContainer, fileUtils).execute();
    }

    public void shareMeme(View view) {
        new ShareMemeTask(this, rlMemeContainer, fileUtils).execute();
    }

    @Override
    public void onImagePicked(Bitmap bitmap) {
        ivMeme.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker, cancelled ones included; a cancelled or unreadable pick
        // leaves the ImageView empty.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        new QuitDialog(this).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager resumes after super.onResume and is paused and destroyed before the matching
        // super calls; adsManager exists from onCreate onward.
        adsManager.resume();
    }

    @Override
    protected void onPause() {
        adsManager.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adsManager.destroy();
        super.onDestroy();
    }
}
