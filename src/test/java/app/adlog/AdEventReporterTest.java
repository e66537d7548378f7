/*
 * Checks AdEventReporter against a MockWebServer that plays the event server, and against the
 * analytics and crash lines read back from ShadowLog. Before each test, setUp points server_url at
 * the mock's /event path and sets the user id. takeEvent waits for one request and returns its
 * data parameter parsed as JSON, which assertFields compares key by key. The error-code tests read
 * what is logged under the MobclickAgent and UMCrash tags.
 */
package app.adlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.myyearbook.m.MoiveApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server, and tearDown
     * shuts it down to release the port.
     */
    private final MockWebServer server = new MockWebServer();
    private Context context;
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        server.enqueue(new MockResponse());
        server.start();
        context = MoiveApplication.getInstance().getContext();
        settings = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        // commit, not apply, so the values are written before the reporter reads them.
        settings.edit().putString("server_url", server.url("/event").toString()).putString("user_id", "u42").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private JsonObject takeEvent() throws Exception {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        HttpUrl url = request.getRequestUrl();
        assertEquals("/event", url.encodedPath());
        // The timestamp is in seconds and may differ from now by at most 10, which allows for a
        // slow run.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(url.queryParameter("timestamp")), 10.0);
        return JsonParser.parseString(url.queryParameter("data")).getAsJsonObject();
    }

    /**
     * Takes name, value pairs; an odd count throws ArrayIndexOutOfBoundsException and an absent
     * key throws NullPointerException from event.get.
     */
    private static void assertFields(JsonObject event, String... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            assertEquals(namesAndValues[i], namesAndValues[i + 1], event.get(namesAndValues[i]).getAsString());
        }
    }

    @Test
    public void reportAdLoadSendsTheEventWithTheKeptChannel() throws Exception {
        settings.edit().putString("channel_info", "{\"site_id\":\"site7\",\"soft_id\":\"777\"}").commit();
        // Robolectric lets the test write ANDROID_ID, which UserInfoManager.getDeviceId reads back
        // as dev9.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev9");

        AdEventReporter.getInstance().reportAdLoad("gdt", "home", "banner", "c1");

        assertFields(takeEvent(), "ad_source", "gdt", "ad_position", "home", "ad_type", "banner", "ad_code", "c1",
                "ad_status", "1", "error_code", "0", "event", "", "package_name", "com.lumberjack.ejection.hypothesis",
                "app_version", "20001", "userid", "u42", "device_id", "dev9", "site_id", "site7", "soft_id", "777");
    }

    @Test
    public void reportAdFailureWithoutChannelFallsBack() throws Exception {
        // With no channel_info kept, the test expects the fallback site_id youxun11 and soft_id
        // 10000.
        AdEventReporter.getInstance().reportAdFailure("ks", "detail", "reward", "c2", "40003", "no fill");

        assertFields(takeEvent(), "ad_code", "c2", "ad_status", "4", "error_code", "40003", "event", "no fill",
                "site_id", "youxun11", "soft_id", "10000");
    }

    @Test
    public void emptyAdCodeSendsNothingAndCloseIsSent() throws Exception {
        AdEventReporter.getInstance().reportAdLoad("gdt", "home", "banner", "");
        // If the empty-code load were sent, it would reach takeEvent first and fail the ad_code
        // check; the 500 ms wait and the count of 1 catch a late second request.
        AdEventReporter.getInstance().reportAdClose("gdt", "home", "banner", "c3");

        assertFields(takeEvent(), "ad_code", "c3", "ad_status", "3", "error_code", "0");
        Thread.sleep(500);
        assertEquals(1, server.getRequestCount());
    }

    /**
     * Joins each message logged under the tag, one per line, so a test can compare the whole log
     * as one string.
     */
    private static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void reportErrorCodeRoutesTencentCode() {
        AdEventReporter.getInstance().reportErrorCode(context, "Movies", 5004, "no ad", "com.example.movies");

        // Code 5004 is expected to give one event id line and one map line holding the code and
        // its description.
        assertEquals("event_sdk_no_ad_tx\nerror_event_content {5004=no ad}\n", logs("MobclickAgent"));
        String crash = logs("UMCrash");
        assertTrue(crash, crash.startsWith("TencentException "));
        // The crash line is the type, a space, and then the AppException JSON with its four
        // fields.
        JsonObject exception = JsonParser.parseString(crash.substring("TencentException ".length())).getAsJsonObject();
        assertEquals(5004, exception.get("errorCode").getAsInt());
        assertFields(exception, "desc", "no ad", "appName", "Movies", "appPackage", "com.example.movies");
    }

    @Test
    public void reportErrorCodeRoutesCsjCodeAndSkipsOthers() {
        AdEventReporter.getInstance().reportErrorCode(context, "Movies", 40016, "id", "com.example.movies");
        AdEventReporter.getInstance().reportErrorCode(context, "Movies", 12345, "other", "com.example.movies");
        // Neither 40016 nor 12345 may log anything; this relies on the logs being empty when the
        // test starts.
        assertEquals("", logs("MobclickAgent") + logs("UMCrash"));

        AdEventReporter.getInstance().reportErrorCode(context, "Movies", 40009, "appid", "com.example.movies");
        assertEquals("event_sdk_appid_invalid\nerror_event_content {40009=appid}\n", logs("MobclickAgent"));
        assertTrue(logs("UMCrash").startsWith("ByteException {"));
    }
}
