/*
 * Edits the style of one caption view: text size, outline width, fill and outline colors, and
 * all-caps. Every change goes at once to a preview, to the target view and to `UserPreferences`.
 * The dialog is built once in the constructor. `show` sets the target and reloads the controls
 * from that caption's stored values, so one dialog serves both captions. Every listener writes to
 * target, so `show` must run before any control changes.
 */
package app.dialogs;

import app.memes.FontLoader;
import ralralix.utils.UserPreferences;

import ralralix.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.divyanshu.colorseekbar.ColorSeekBar;

import ralralix.views.OutlineTextView;

public class TextStyleDialog implements SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener {

    private OutlineTextView preview;
    private UserPreferences settings;
    private AlertDialog dialog;
    private FrameLayout container;
    private View dialogView;
    private SeekBar textSizeBar;
    private SeekBar outlineSizeBar;
    /**
     * Assigned by `show` and null before that; the listeners and `buildPrefixedKey` all
     * dereference it.
     */
    private OutlineTextView target;
    private CheckBox upperCaseBox;
    FontLoader fontLoader;

    public TextStyleDialog(Context context){
        buildDialog(context);
    }

    /**
     * Setting progress or checked state may fire `onProgressChanged` or `onCheckedChanged` when
     * the value differs. Those handlers write the same value back to settings and target, which is
     * why target must already be set.
     */
    private void loadValues(){
        textSizeBar.setProgress(settings.getTextSize(buildPrefixedKey("text_size")));
        outlineSizeBar.setProgress(settings.getOutlineSize(buildPrefixedKey("outline_size")));
        upperCaseBox.setChecked(settings.isUpperCase(buildPrefixedKey("upper_case")));
        preview.setTextColor(settings.getTextColor(buildPrefixedKey("text_color")));
        preview.setStrokeColor(settings.getOutlineColor(buildPrefixedKey("outline_color")));
    }

    // Settings are stored separately for the top and bottom caption.
    private String buildPrefixedKey(String key){
        // For example, "text_size" becomes "top_text_size" when the target has id R.id.otv_top,
        // and "bottom_text_size" for any other view.
        return isTopText() ?  "top_" + key : "bottom_" + key;
    }

    private boolean isTopText(){
        return (target.getId() == R.id.otv_top);
    }


    /**
     * Called once from the constructor. Calling it again would replace every view, listener and
     * the dialog itself. The context must be an `Activity` for the inflater cast.
     */
    public void buildDialog(Context context) {
        settings = new UserPreferences(context);
        fontLoader = new FontLoader(context);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_style_text, null);

        textSizeBar = dialogView.findViewById(R.id.text_size);
        textSizeBar.setOnSeekBarChangeListener(this);

        ColorSeekBar textFillBar = dialogView.findViewById(R.id.text_fill);
        // Each color change is stored under the caption's prefixed key and mirrored to both the
        // preview and the target.
        textFillBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                settings.setTextColor(buildPrefixedKey("text_color"), color);
                preview.setTextColor(color);
                target.setTextColor(color);
            }
        });


        outlineSizeBar = dialogView.findViewById(R.id.outline_size);
        outlineSizeBar.setOnSeekBarChangeListener(this);

        ColorSeekBar colorOutlineBar = dialogView.findViewById(R.id.outline_color);
        colorOutlineBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                settings.setOutlineColor(buildPrefixedKey("outline_color"), color);
                preview.setStrokeColor(color);
                target.setStrokeColor(color);
            }
        });
        upperCaseBox = dialogView.findViewById(R.id.upper_case);
        upperCaseBox.setOnCheckedChangeListener(this);

        preview = dialogView.findViewById(R.id.preview_text);
        // Only the preview gets a font here; the target's font is left as it is.
        fontLoader.applyFont(preview);

        container = dialogView.findViewById(R.id.text_style_container);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        // The OK button has a null listener, so it only dismisses; every change was already saved
        // as it happened.
        builder.setPositiveButton(context.getString(R.string.ok), null);

        dialog = builder.create();
    }

    /**
     * Target must be assigned before `loadValues`, whose setters may trigger listeners that write
     * to it.
     */
    public void show(OutlineTextView mTextView){
        target = mTextView;
        loadValues();
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        preview.setAllCaps(isChecked);
        target.setAllCaps(isChecked);
        settings.setUpperCase(buildPrefixedKey("upper_case"), isChecked);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used directly as the value. For example, progress 40 on the text size bar
        // stores 40 under "top_text_size" for the top caption and passes 40 to `setTextSize` on
        // both views. Any other bar id is ignored.
        switch (seekBar.getId()){
            case R.id.text_size:
                settings.setTextSize(buildPrefixedKey("text_size"), progress);
                preview.setTextSize(progress);
                target.setTextSize(progress);
                break;
            case R.id.outline_size:
                settings.setOutlineSize(buildPrefixedKey("outline_size"), progress);
                preview.setStrokeWidth(progress);
                target.setStrokeWidth(progress);
                break;
        }
    }

    /**
     * Touch start and stop need no action, because values are applied on every progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
