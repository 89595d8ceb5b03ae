/*
 * Sets the font from the asset path fonts/impact.ttf on a text view, creating the typeface from
 * the asset file anew on each call.
 */
package app.memes;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontLoader {

    private String fontPath = "fonts/impact.ttf";
    private Context context;

    public FontLoader(Context context) {
        this.context = context;
    }

    public void applyFont(TextView textView) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        textView.setTypeface(typeface);
    }
}
