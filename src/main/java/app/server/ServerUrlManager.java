/*
 * Gives the event server's URL by reading the server_url setting afresh on each call, so a newly
 * written value takes effect at once.
 */
package app.server;

import app.utils.AppSettings;

/**
 * The event server's URL, read from the server_url setting.
 */
public final class ServerUrlManager {

    private ServerUrlManager() {
    }

    private volatile static ServerUrlManager instance;

    public static ServerUrlManager getInstance() {
        if (instance == null) {
            synchronized (ServerUrlManager.class) {
                if (instance == null) {
                    instance = new ServerUrlManager();
                }
            }
        }
        return instance;
    }

    public String getUrl() {
        // Yields an empty string when the key was never written.
        return AppSettings.getInstance().getString("server_url", "");
    }
}
