/*
 * Shows a dialog with one label that reads the localized version string, a space, and the app's
 * version name from the package manager. The context must be an `Activity`, because `show` casts
 * it to get a layout inflater.
 */
package app.dialogs;

import ralralix.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import android.app.AlertDialog;

public class AboutDialog {
    private Context context;

    public AboutDialog(Context context){
        this.context = context;
    }

    /**
     * Looks up this app's own package with no flags. If `NameNotFoundException` is thrown, the
     * trace is printed and null is returned, and string concatenation in `show` then renders it as
     * "null".
     */
    private String getVersionName(){
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public void show(){
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // No parent is given; the view is attached only through `builder.setView` below.
        View aboutView = inflater.inflate(R.layout.dialog_about, null);
        TextView versionLabel = aboutView.findViewById(R.id.text_view_version);
        versionLabel.setText(context.getString(R.string.version) + " " + getVersionName());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(aboutView);
        builder.create().show();
    }
}
