/*
 * Typed accessors over the default SharedPreferences for a premium flag, a rate-prompt switch that
 * defaults to true, and the last promo dialog step.
 */
package com.talratia.applib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class AppPreferences {

    protected final SharedPreferences prefs;

    protected AppPreferences(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setLastDialog(int id) {
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit().putInt("last_dialog", id).apply();
    }

    protected void putBoolean2(String id, boolean value) {
        prefs.edit().putBoolean(id, value).apply();
    }

    public void setPremium(boolean premium) {
        putBoolean2("premium", premium);
    }

    public boolean isPremium() {
        return prefs.getBoolean("premium", false);
    }

    public void setShowRateDialog(boolean show) {
        putBoolean2("show_rate_dialog", show);
    }

    public boolean isShowRateDialog() {
        return prefs.getBoolean("show_rate_dialog", true);
    }

    public int getLastDialog() {
        // Default 0 means no step shown yet, so controllers begin at step 1.
        return prefs.getInt("last_dialog", 0);
    }

}
