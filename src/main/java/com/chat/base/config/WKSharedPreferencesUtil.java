/*
 * Typed reads and writes on the "wk_config" file of the application that AppInitManager holds,
 * used by ConfigHolder and others. Writes go through apply, so a later read sees the value at once
 * while saving to disk happens in the background.
 */
package com.chat.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.base.AppInitManager;

/**
 * The app's one preferences file. show_agreement_dialog defaults to true, so a first launch asks.
 */
public class WKSharedPreferencesUtil {
    private static final WKSharedPreferencesUtil instance = new WKSharedPreferencesUtil();

    public static WKSharedPreferencesUtil getInstance() {
        return instance;
    }

    /**
     * Fetched anew on every call, so each use depends on AppInitManager having an application at
     * that moment.
     */
    private SharedPreferences sp() {
        return AppInitManager.getInstance().getApplication().getSharedPreferences("wk_config", Context.MODE_PRIVATE);
    }

    /**
     * Every other key defaults to false: an unset "x" reads false, an unset
     * "show_agreement_dialog" reads true.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, "show_agreement_dialog".equals(key));
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as an empty string, which is why callers test with isEmpty.
     */
    public String getSP(String key) {
        return sp().getString(key, "");
    }

    public void putSP(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
