/*
 * Asks the user to confirm exiting with a yes/no dialog that is built once in the constructor.
 * This object listens to both buttons, and only the positive button finishes the activity, so the
 * context must be an `Activity`.
 */
package app.dialogs;

import ralralix.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ExitDialog implements DialogInterface.OnClickListener {

    private Context context;
    /**
     * Built once and reused by every call to `show`.
     */
    private AlertDialog dialog;

    public ExitDialog(Context context){
        this.context = context;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.prompt_to_exit);
        builder.setPositiveButton(context.getString(R.string.yes), this);
        builder.setNegativeButton(context.getString(R.string.no), this);

        dialog = builder.create();
    }

    public void show(){
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A negative click falls through, and the dialog simply dismisses as `AlertDialog` buttons
        // do by default.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            ((Activity) context).finish();
        }
    }
}
