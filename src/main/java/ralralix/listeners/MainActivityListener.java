/*
 * Sends clicks from the two text-format icons to a single shared SettingsDialog. It passes the top
 * or bottom caption, so the dialog edits and saves settings for that caption. Clicks from any
 * other view id are ignored.
 */
package ralralix.listeners;

import android.view.View;

import ralralix.dialogs.SettingsDialog;
import ralralix.views.OutlineTextView;

import studios.applab.mememaker.R;

/**
 * Listener for main activity clicks
 */

public class MainActivityListener implements View.OnClickListener {

    private SettingsDialog settingsDialog;
    private OutlineTextView otvTop, otvBottom;

    public MainActivityListener(SettingsDialog settingsDialog, OutlineTextView otvTop, OutlineTextView otvBottom) {
        this.settingsDialog = settingsDialog;
        this.otvTop = otvTop;
        this.otvBottom = otvBottom;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_top_text_format:
                settingsDialog.show(otvTop);
                break;
            case R.id.iv_bottom_text_format:
                settingsDialog.show(otvBottom);
                break;
        }
    }
}
