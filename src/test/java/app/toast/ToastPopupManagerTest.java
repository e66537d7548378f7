package app.toast;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.myyearbook.m.MoiveApplication;
import com.myyearbook.m.entity.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.config.AppConfigManager;

@RunWith(RobolectricTestRunner.class)
public class ToastPopupManagerTest {

    /**
     * show_second names the settings key delay, not a number of seconds.
     */
    private static final String POPUP = "'offon':'1','movie_txt':'Movie','vip':'Vip','deblocking':'Unlock','show_second':'delay'";

    private static void loadConfig(String json) {
        AppConfigManager.getInstance().setConfig(new Gson().fromJson(json, AppConfig.class));
    }

    @After
    public void tearDown() {
        ToastPopupManager.getInstance().cancel();
    }

    @Test
    public void showPopupShowsTheTextAndReplaysItUntilCancel() {
        // The delay is 5 under the key delay; the replay is asserted to land at exactly 8000 ms.
        MoiveApplication.getInstance().getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                .edit().putInt("delay", 5).commit();
        loadConfig("{'toast_popup':{" + POPUP + "}}");

        ToastPopupManager.getInstance().showPopup("1");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Movie", ShadowToast.getTextOfLatestToast());

        // At 7999 ms there is still one toast; one more millisecond brings the second, so delay 5
        // replays after 8 s.
        ShadowLooper.idleMainLooper(7999, TimeUnit.MILLISECONDS);
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Movie", ShadowToast.getTextOfLatestToast());

        // After cancel, no toast shows for the next 60 s.
        ToastPopupManager.getInstance().cancel();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void typesTwoAndThreeShowVipAndDeblocking() {
        // No delay key is set in this test.
        loadConfig("{'toast_popup':{" + POPUP + "}}");

        ToastPopupManager.getInstance().showPopup("2");
        assertEquals("Vip", ShadowToast.getTextOfLatestToast());
        ToastPopupManager.getInstance().showPopup("3");
        assertEquals("Unlock", ShadowToast.getTextOfLatestToast());

        // Within 3 s one replay shows, and it repeats the latest type's text.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Unlock", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showPopupShowsNothingWithoutAnOnConfigOrAKnownType() {
        loadConfig("{'toast_popup':{" + POPUP + "}}");
        // Empty and unknown types, offon 0 and a null config each show nothing.
        ToastPopupManager.getInstance().showPopup("");
        ToastPopupManager.getInstance().showPopup("4");
        loadConfig("{'toast_popup':{" + POPUP.replace("'offon':'1'", "'offon':'0'") + "}}");
        ToastPopupManager.getInstance().showPopup("1");
        // A null config falls back to an empty AppConfig whose toast_popup is null.
        AppConfigManager.getInstance().setConfig(null);
        ToastPopupManager.getInstance().showPopup("1");

        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
