/*
 * Keeps text styling settings in a private preferences file under keys chosen by the caller. Keys
 * not yet saved fall back to fixed defaults: black text, white fill, stroke width 10, text size 30
 * and shadow on. All setters share one editor and commit each change synchronously.
 */
package app.memes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class PrefsStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("meme_maker_preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.commit();
    }

    /**
     * Reading a key that was saved with a different type throws ClassCastException rather than
     * returning the default.
     */
    public int getTextColor(String key){
        return prefs.getInt(key, Color.BLACK);
    }

    public int getStrokeWidth(String key){
        return prefs.getInt(key, 10);
    }

    public int getFillColor(String key){
        return prefs.getInt(key, Color.WHITE);
    }

    public int getTextSize(String key){
        return prefs.getInt(key, 30);
    }

    public boolean isShadowEnabled(String key){
        return prefs.getBoolean(key, true);
    }

    public void setTextColor(String key, int color){
        editor.putInt(key, color).commit();
    }

    public void setStrokeWidth(String key, int width){
        editor.putInt(key, width).commit();
    }

    public void setFillColor(String key, int color){
        editor.putInt(key, color).commit();
    }

    public void setTextSize(String key, int size){
        editor.putInt(key, size).commit();
    }

    public void setShadowEnabled(String key, boolean enabled){
        editor.putBoolean(key, enabled).commit();
    }
}
