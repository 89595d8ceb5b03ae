/*
 * Stores meme text styling in a private preferences file, one value per caller-chosen key, and
 * gives each setting a default when its key is unset. The setters share one editor and commit
 * synchronously on every call.
 */
package ralralix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class UserPreferences {
    public static final String TEXT_COLOR = "text_color";
    public static final String TEXT_SIZE = "text_size";
    public static final String OUTLINE_COLOR = "outline_color";
    public static final String OUTLINE_SIZE = "outline_size";
    public static final String UPPER_CASE = "upper_case";
    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private static final String PREFERENCE_NAME = "meme_maker_preferences";

    public UserPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.commit();
    }

    /**
     * The int setters differ only in name; the key alone decides which stored value is written.
     */
    public void setTextColor(String key, int color) {
        editor.putInt(key, color).commit();
    }

    public int getTextColor(String key) {
        // Unset text colour defaults to white, and unset outline colour below defaults to black.
        return sharedPreferences.getInt(key, Color.WHITE);
    }

    public void setTextSize(String key, int size) {
        editor.putInt(key, size).commit();
    }

    public int getTextSize(String key) {
        // Unset sizes default to 30 for text and 10 for the outline.
        return sharedPreferences.getInt(key, 30);
    }

    public void setOutlineColor(String key, int color) {
        editor.putInt(key, color).commit();
    }

    public int getOutlineColor(String key) {
        return sharedPreferences.getInt(key, Color.BLACK);
    }

    public void setOutlineSize(String key, int size) {
        editor.putInt(key, size).commit();
    }

    public int getOutlineSize(String key) {
        return sharedPreferences.getInt(key, 10);
    }

    public void setUpperCase(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public boolean isUpperCase(String key) {
        // Text is upper case unless false has been stored under the key.
        return sharedPreferences.getBoolean(key, true);
    }
}
