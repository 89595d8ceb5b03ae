/*
 * Wraps an AlertDialog asking whether to quit, with this object listening to both buttons. Only
 * the positive button acts, by finishing the hosting Activity, so the context passed in must be an
 * Activity.
 */
package ralralix.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import studios.applab.mememaker.R;

/**
 * A dialog to confirm quitting of the app
 */

public class QuitDialog implements DialogInterface.OnClickListener {

    private Context context;
    private AlertDialog dialog;

    public QuitDialog(Context context) {
        this.context = context;

        // Build dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(R.string.quit_app);
        dialogBuilder.setPositiveButton(context.getString(R.string.yes), this);
        dialogBuilder.setNegativeButton(context.getString(R.string.no), this);
        dialog = dialogBuilder.create();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The negative button falls through, and the dialog simply closes.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            ((Activity)context).finish();
        }
    }
}
