/*
 * Builds one settings AlertDialog that is reused for both the top and the bottom caption. show()
 * binds the caption to edit and loads that caption's saved text size, outline size, uppercase flag
 * and colors into the controls and the preview. Each later control change is saved right away to
 * UserPreferences under a "top_" or "bottom_" key. It is also applied to both the preview and the
 * bound caption. Listeners read outlineTextView, so show() must run before any control changes.
 */
package ralralix.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.divyanshu.colorseekbar.ColorSeekBar;

import ralralix.utils.FontUtils;
import ralralix.utils.UserPreferences;
import ralralix.views.OutlineTextView;

import studios.applab.mememaker.R;

/**
 * A dialog to configure formats such as text size and color
 */
public class SettingsDialog implements SeekBar.OnSeekBarChangeListener, CheckBox.OnCheckedChangeListener {

    /**
     * The preview lives inside the dialog layout and mirrors each change. outlineTextView is the
     * caption on the meme, and it is rebound on every show().
     */
    private OutlineTextView otvPreview;
    private SeekBar sbTextSize, sbOutlineSize;
    private CheckBox cbUppercase;
    private View settingsDialogView;
    private FrameLayout bannerFrame;

    private AlertDialog dialog;
    private UserPreferences preferences;
    private OutlineTextView outlineTextView;
    FontUtils fontUtils;

    public SettingsDialog(Context context) {
        init(context);
    }

    public void init(Context context) {

        preferences = new UserPreferences(context);
        fontUtils = new FontUtils(context);

        // Setup dialog view
        Activity activity = (Activity) context;
        settingsDialogView = activity.getLayoutInflater().inflate(R.layout.dialog_settings, null);

        // Setup text seek bar
        sbTextSize = settingsDialogView.findViewById(R.id.sb_text_size);
        sbTextSize.setOnSeekBarChangeListener(this);

        // Setup text color seek bar
        ColorSeekBar csbText = settingsDialogView.findViewById(R.id.csb_text);
        csbText.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                preferences.setTextColor(createKey("text_color"), color);
                otvPreview.setTextColor(color);
                outlineTextView.setTextColor(color);
            }
        });

        // Setup outline seek bar
        sbOutlineSize = settingsDialogView.findViewById(R.id.sb_outline_size);
        sbOutlineSize.setOnSeekBarChangeListener(this);

        // Setup outline color seek bar
        ColorSeekBar csbOutline = settingsDialogView.findViewById(R.id.csb_outline);
        csbOutline.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                preferences.setOutlineColor(createKey("outline_color"), color);
                otvPreview.setStrokeColor(color);
                outlineTextView.setStrokeColor(color);
            }
        });

        // Setup uppercase button
        cbUppercase = settingsDialogView.findViewById(R.id.cb_uppercase);
        cbUppercase.setOnCheckedChangeListener(this);

        // Setup preview OutlineTextView
        otvPreview = settingsDialogView.findViewById(R.id.otv_preview);
        fontUtils.setFont(otvPreview);

        bannerFrame = settingsDialogView.findViewById(R.id.banner_frame);

        // Build dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(settingsDialogView);
        // With a null listener, Done only dismisses the dialog; every change has already been
        // saved as it happened.
        dialogBuilder.setPositiveButton(context.getString(R.string.done), null);
        dialog = dialogBuilder.create();
    }

    public void show(OutlineTextView outlineTextView) {
        // This is set before applyUserPreferences because setProgress and setChecked can fire this
        // object's listeners, which write to outlineTextView and build keys from its id.
        this.outlineTextView = outlineTextView;
        applyUserPreferences();
        dialog.show();
    }

    private void applyUserPreferences() {

        // Restoring can write through. For example, if top_text_size holds 40 while the bar sits
        // at 20, setProgress(40) fires onProgressChanged, which saves 40 again and sizes the top
        // caption to 40.
        sbTextSize.setProgress(preferences.getTextSize(createKey("text_size")));
        sbOutlineSize.setProgress(preferences.getOutlineSize(createKey("outline_size")));
        cbUppercase.setChecked(preferences.isUpperCase(createKey("upper_case")));

        // Only the preview colors are restored here. The two color bars keep whatever position
        // they last had.
        otvPreview.setTextColor(preferences.getTextColor(createKey("text_color")));
        otvPreview.setStrokeColor(preferences.getOutlineColor(createKey("outline_color")));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Both size bars share this callback and are told apart by view id. fromUser is not
        // checked, so changes made in code are saved and applied too.
        switch (seekBar.getId()) {

            case R.id.sb_outline_size:
                preferences.setOutlineSize(createKey("outline_size"), progress);
                otvPreview.setStrokeWidth(progress);
                outlineTextView.setStrokeWidth(progress);
                break;
            case R.id.sb_text_size:
                preferences.setTextSize(createKey("text_size"), progress);
                otvPreview.setTextSize(progress);
                outlineTextView.setTextSize(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        // Preview text change to upper
        otvPreview.setAllCaps(checked);

        // Text in actual text view change
        outlineTextView.setAllCaps(checked);

        // Save the uppercase preference
        preferences.setUpperCase(createKey("upper_case"), checked);
    }

    private String createKey(String option) {
        // For example, "text_size" becomes "top_text_size" when the top caption is bound and
        // "bottom_text_size" otherwise.
        return (isTop() ? "top_" : "bottom_") + option;
    }

    private boolean isTop() {
        // Any caption whose id is not otv_top is treated as the bottom one.
        return (outlineTextView.getId() == R.id.otv_top);
    }

}
