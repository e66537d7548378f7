/*
 * Reads values from the private app_settings preferences file through the application context,
 * fetching the SharedPreferences again on each call; the channel info is stored there as a JSON
 * string and parsed with Gson.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.myyearbook.m.MoiveApplication;
import com.myyearbook.m.entity.ChannelInfo;

/**
 * The app's settings, kept in the SharedPreferences file app_settings.
 */
public final class AppSettings {

    private static final String PREFS_NAME = "app_settings";

    private AppSettings() {
    }

    private volatile static AppSettings instance;

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getPreferences(MoiveApplication.getInstance().getContext()).getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getPreferences(MoiveApplication.getInstance().getContext()).getInt(key, defValue);
    }

    /**
     * The channel info kept as JSON under channel_info, or null when none is kept.
     */
    public ChannelInfo getChannelInfo(Context context) {
        String json = getPreferences(context).getString("channel_info", null);
        // Null and empty both give null, while malformed JSON makes Gson throw
        // JsonSyntaxException; for example {"site_id":"site7","soft_id":"777"} gives site_id site7
        // and soft_id 777.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ChannelInfo.class);
    }
}
