package app.config;

import com.myyearbook.m.entity.AppConfig;

/**
 * Holds the loaded app config; an empty one while none is loaded.
 */
public final class AppConfigManager {

    private AppConfig config;

    private AppConfigManager() {
    }

    private volatile static AppConfigManager instance;

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    public AppConfig getConfig() {
        // This never returns null. Before setConfig, or after setConfig(null), each call gives a
        // fresh empty AppConfig whose toast_popup is null.
        return config == null ? new AppConfig() : config;
    }

    /**
     * Called with the config that the login flow's showConfig receives.
     */
    public void setConfig(AppConfig config) {
        this.config = config;
    }
}
