/*
 * Runs the app's three jobs once: an ad-load event sent over HTTP to a MockWebServer on loopback,
 * an SDK error code routed to the analytics and crash logs, and a toast popup driven by a config
 * parsed from JSON. Each job prints what it observed.
 */
package app;

import android.content.Context;

import com.google.gson.Gson;
import com.myyearbook.m.MoiveApplication;
import com.myyearbook.m.entity.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.adlog.AdEventReporter;
import app.config.AppConfigManager;
import app.toast.ToastPopupManager;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The start (README): Robolectric creates MoiveApplication from the manifest, a MockWebServer on
 * loopback is the event server, and each job runs once, printing what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void start() throws Exception {
        MockWebServer server = new MockWebServer();
        // A single queued empty 200 response answers the one event request this run sends.
        server.enqueue(new MockResponse());
        server.start();
        Context context = MoiveApplication.getInstance().getContext();
        // commit writes synchronously, so the settings are in place before any reporter code reads
        // them.
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.url("/event").toString())
                .putString("user_id", "demo-user")
                .putInt("toast_delay", 2)
                .commit();

        AdEventReporter.getInstance().reportAdLoad("gdt", "home", "interstitial", "ad-1001");
        // takeRequest waits up to 10 s for the request; on timeout it returns null and the next
        // call throws NullPointerException.
        HttpUrl url = server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl();
        System.out.println("Event server received data=" + url.queryParameter("data")
                + " timestamp=" + url.queryParameter("timestamp"));

        AdEventReporter.getInstance().reportErrorCode(context, "Movies", 5004, "no ad to show", "com.lumberjack.ejection.hypothesis");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("MobclickAgent") || item.tag.equals("UMCrash")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }

        // Gson's fromJson parses leniently, which is why the single-quoted JSON is accepted;
        // show_second names toast_delay, which is set to 2 above.
        AppConfigManager.getInstance().setConfig(new Gson().fromJson(
                "{'toast_popup':{'offon':'1','vip':'VIP movies are free today','show_second':'toast_delay'}}", AppConfig.class));
        ToastPopupManager.getInstance().showPopup("2");
        System.out.println("Toast shown: " + ShadowToast.getTextOfLatestToast());
        // Advances the main Looper's clock by 5 s, running any work posted with a delay up to
        // then.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        System.out.println("Toasts shown after 5 s: " + ShadowToast.shownToastCount() + ", latest: " + ShadowToast.getTextOfLatestToast());
        ToastPopupManager.getInstance().cancel();
        server.shutdown();
    }
}
