/*
 * Supplies the ids attached to outgoing events: the user id from the settings, empty when unset,
 * and the device's ANDROID_ID read from the system settings.
 */
package app.user;

import android.provider.Settings;

import com.myyearbook.m.MoiveApplication;

import app.utils.AppSettings;

/**
 * The user's id from the user_id setting and the device's id.
 */
public final class UserInfoManager {

    private UserInfoManager() {
    }

    private volatile static UserInfoManager instance;

    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    public String getUserId() {
        return AppSettings.getInstance().getString("user_id", "");
    }

    public String getDeviceId() {
        // Needs MoiveApplication.onCreate to have run; before that getInstance returns null and
        // this call throws NullPointerException.
        return Settings.Secure.getString(MoiveApplication.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
