/*
 * Applies the Impact typeface from the app's assets folder to a TextView; each setFont call loads
 * the typeface from the asset file again.
 */
package ralralix.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
    private Context context;
    private String fontPath = "fonts/impact.ttf";

    public FontUtils(Context context) {
        this.context = context;
    }

    public void setFont(TextView textView) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        textView.setTypeface(typeface);
    }
}
