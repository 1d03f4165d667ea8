/*
 * Opens the private bf_speed_settings file once and keeps one editor on it. Edits appear in
 * preferences only after that editor's commit.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 速度设置的存储: the app's one shared-preferences file and an editor on it
 */
public class SettingsStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("bf_speed_settings", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
