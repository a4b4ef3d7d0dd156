/*
 * Wraps one private preferences file; every put call opens its own edit and saves it with apply.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one SharedPreferences file, created once in App.onCreate and reached
 * through getInstance(). Screens read the file directly through preferences (also named prefs
 * and first; all are the same object) and write through the put methods. The int setters take
 * the value before the key.
 */
public final class AppSettings {
    /**
     * Stays null until something assigns it, so getInstance returns null before that.
     */
    public static AppSettings instance;

    public final SharedPreferences preferences;
    public final SharedPreferences prefs;
    public final SharedPreferences first;

    public AppSettings(Context context) {
        // Every instance, from any Context, opens the same named file, and MODE_PRIVATE keeps it
        // to this app.
        this.preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        this.prefs = this.preferences;
        this.first = this.preferences;
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public final void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public final void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public final void putInt(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Same as putInt, with the same value-then-key argument order.
     */
    public final void saveInt(int value, String key) {
        putInt(value, key);
    }
}
