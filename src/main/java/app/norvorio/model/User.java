/*
 * Stores the signed-in user's profile and login flag in the app's default shared preferences, with
 * every key prefixed by the package name. Instances hold no data of their own, so any number of
 * User objects on the same app read and write the same values. Setters use apply, which updates
 * the in-memory values at once and writes to disk in the background.
 */
package app.norvorio.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class User {

    private SharedPreferences sp;
    private String app_package_name;

    public User(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Example: package "app.norvorio" gives keys like "app.norvorio_username".
        app_package_name = context.getPackageName() + "_";
    }

    public boolean isLogin(){
        // Returns false until Login(true) has been called.
        return sp.getBoolean(app_package_name + "isLogin", false);
    }

    public void Login(boolean status){
        sp.edit().putBoolean(app_package_name + "isLogin", status).apply();
    }

    public void setUsername(String username){
        sp.edit().putString(app_package_name + "username", username).apply();
    }

    public String getUsername(){
        // The string getters in this class return an empty string when the key was never set.
        return sp.getString(app_package_name + "username", "");
    }

    public void setUserId(String id){
        sp.edit().putString(app_package_name + "user_id", id).apply();
    }

    public String getUserId(){
        return sp.getString(app_package_name + "user_id", "");
    }

    public void setVerifyStatus(int status){
        sp.edit().putInt(app_package_name + "verify_status", status).apply();
    }

    public int getVerifyStatus(){
        // Returns -1 when no status has been saved.
        return sp.getInt(app_package_name + "verify_status", -1);
    }

    public void setName(String name) {
        sp.edit().putString(app_package_name + "name", name).apply();
    }

    public String getName() {
        return sp.getString(app_package_name + "name", "");
    }

    public void setFamily(String family) {
        sp.edit().putString(app_package_name + "family", family).apply();
    }

    public String getFamily() {
        return sp.getString(app_package_name + "family", "");
    }

    public void setEmail(String email) {
        sp.edit().putString(app_package_name + "email", email).apply();
    }

    public String getEmail() {
        return sp.getString(app_package_name + "email", "");
    }

    public void setEmailActive(int email_active) {
        sp.edit().putInt(app_package_name + "email_active", email_active).apply();
    }

    public int getEmailActive() {
        // Returns -1 when never set.
        return sp.getInt(app_package_name + "email_active", -1);
    }

    public void setTelActive(int tel_active) {
        sp.edit().putInt(app_package_name + "tel_active", tel_active).apply();
    }

    public int getTelActive() {
        // The default here is -2, not -1 as in the other int getters.
        return sp.getInt(app_package_name + "tel_active", -2);
    }

    public void setTel(String tel) {
        sp.edit().putString(app_package_name + "tel", tel).apply();
    }

    public String getTel() {
        return sp.getString(app_package_name + "tel", "");
    }
}
