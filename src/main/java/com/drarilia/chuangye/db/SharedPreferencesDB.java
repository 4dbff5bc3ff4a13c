/*
 * Stores a few app-wide values in one private preferences file named schoolhome.prefs. These are a
 * first-launch flag, user id, phone, a search-history string, a show flag, codes under the
 * banner_adv, kp_adv, jili_adv and cp_adv keys, and an app id. One lazily created instance wraps
 * the SharedPreferences handle, and callers must reach it through getInstance because the
 * constructor is private. Each getter reads one key with a fallback value. Each setter opens an
 * editor, writes that one key and commits it.
 */
package com.drarilia.chuangye.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class SharedPreferencesDB {

    /**
     * The single shared instance; it stays null until the first getInstance call creates it.
     */
    private static SharedPreferencesDB sharedPreferencesDB;
    private SharedPreferences prefs = null;
    private Context context;

    private SharedPreferencesDB(Context context) {
        this.context = context;
        try {
            // Builds a package context for this same app and opens the private file through it; if
            // the package lookup throws NameNotFoundException, the trace is printed and prefs is
            // left null.
            prefs = context.createPackageContext(
                    context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY)
                    .getSharedPreferences("schoolhome.prefs", Context.MODE_PRIVATE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Synchronized so that two threads making the first call cannot create two instances. The
     * application context is kept instead of the caller's, so the long-lived instance holds no
     * particular activity. Later calls ignore their context argument.
     */
    public static synchronized SharedPreferencesDB getInstance(Context context) {
        if (null == sharedPreferencesDB) {
            sharedPreferencesDB = new SharedPreferencesDB(context.getApplicationContext());
        }
        return sharedPreferencesDB;
    }
    public boolean isFirst(){
        // Returns true until setFirst has stored a value, so a fresh install reads as a first
        // launch.
        return prefs.getBoolean("isFirst", true);
    }

    public void setFirst(boolean isFirst) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("isFirst", isFirst);
        // commit writes to disk synchronously on the calling thread, and its boolean success
        // result is discarded here.
        prefsEditor.commit();
    }
    public String getUserId() {
        // Each string getter returns an empty string for a key never written, and each setter
        // overwrites whatever that key held before.
        return prefs.getString("userId", "");
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("userId", userId);
        prefsEditor.commit();
    }
    public String getPhone() {
        return prefs.getString("phone", "");
    }

    public void setPhone(String phone) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("phone", phone);
        prefsEditor.commit();
    }
    public String getHistorySearch() {
        // The whole history is one string under one key; this class does no splitting or joining
        // of entries.
        return prefs.getString("key_search_history_keyword", "");
    }

    public void setHistorySearch(String key) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("key_search_history_keyword", key);
        prefsEditor.commit();
    }
    public String getIsShow() {
        return prefs.getString("isShow", "");
    }

    public void setIsShow(String isShow) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("isShow", isShow);
        prefsEditor.commit();
    }
    public String getBannerCode() {
        return prefs.getString("banner_adv", "");
    }

    public void setBannerCode(String isShow) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("banner_adv", isShow);
        prefsEditor.commit();
    }
    public String getSplashCode() {
        return prefs.getString("kp_adv", "");
    }

    public void setSplashCode(String isShow) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("kp_adv", isShow);
        prefsEditor.commit();
    }
    public String getJiLiCode() {
        return prefs.getString("jili_adv", "");
    }

    public void setJiLiCode(String isShow) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("jili_adv", isShow);
        prefsEditor.commit();
    }
    public String getCPCode() {
        return prefs.getString("cp_adv", "");
    }

    public void setCPCode(String isShow) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("cp_adv", isShow);
        prefsEditor.commit();
    }
    public String getAppId() {
        return prefs.getString("appId", "");
    }

    public void setAppId(String isShow) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("appId", isShow);
        prefsEditor.commit();
    }

}
