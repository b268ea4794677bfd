package app.norvorio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores app flags in the default shared preferences, with every key prefixed by the package name
 * and an underscore.
 */
public class App_Setting {

    private SharedPreferences sp;
    private String app_package_name;

    public App_Setting(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        app_package_name = context.getPackageName() + "_";
    }

    // Check if recently app closed completely !
    public boolean get_app_exit() {
        // Defaults to true, so a fresh install or cleared preferences reads as a clean exit.
        return sp.getBoolean(app_package_name + "app_exit", true);
    }
    // Set whether the user completely exited from the application
    public void set_app_exit(boolean b) {
        sp.edit().putBoolean(app_package_name + "app_exit", b).apply();
    }

    // Set version number
    public void set_version_number(int n) {
        sp.edit().putInt(app_package_name + "v_number", n).apply();
    }
    // Get version number
    public int get_version_number() {
        // Returns 0 when no version was ever stored.
        return sp.getInt(app_package_name + "v_number", 0);
    }

    // Reset all shared preferences
    public void reset_shared_preference() {
        // Clears the whole default preferences file, including keys this class did not write.
        sp.edit().clear().apply();
    }

}
