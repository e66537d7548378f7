/*
 * Sends ad lifecycle events to the app's server and forwards ad SDK error codes to Umeng analytics
 * and crash logs. reportAdLoad, reportAdFailure and reportAdClose go through reportAdEvent, which
 * builds an AdEventLog and queues a SendEventTask on the TaskExecutor. That task fills in channel
 * ids, serializes the log with the shared Gson, URL-encodes it into a GET query built by
 * appendParams, and sends it with a new OkHttpClient. reportErrorCode maps each known SDK error
 * code to an analytics event id and a tag, and reportErrorEvent records it only when the matching
 * app id constant is non-empty. The class is a lazily created singleton.
 */
package app.adlog;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.myyearbook.m.MoiveApplication;
import com.myyearbook.m.entity.ChannelInfo;
import com.myyearbook.m.google.entity.AdEventLog;
import com.myyearbook.m.google.entity.AppException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.server.ServerUrlManager;
import app.user.UserInfoManager;
import app.utils.AppSettings;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AdEventReporter {

    /**
     * The three tag fields are passed to UMCrash.generateCustomLog to label custom logs; the three
     * app id constants are only checked for emptiness, to decide whether errors for that SDK get
     * reported.
     */
    private String byteTag = "ByteException";
    private static final String csjAppId = "YOUR_CSJ_APP_ID";
    private String tencentTag = "TencentException";
    private static final String tencentAppId = "YOUR_GDT_APP_ID";
    private static final String kuaishowAppId = "YOUR_KS_APP_ID";
    private String kuaishowTag = "KuaishowException";
    /**
     * Created on first use by getGson and then reused by every SendEventTask.
     */
    private Gson gson;

    private AdEventReporter() {
    }

    private volatile static AdEventReporter instance;

    /**
     * The method lock and the inner class lock both guard creation, so every caller gets the same
     * single instance.
     */
    public static synchronized AdEventReporter getInstance() {
        synchronized (AdEventReporter.class) {
            if (instance == null) {
                instance = new AdEventReporter();
            }
        }
        return instance;
    }

    /**
     * 拼装接口url
     *
     * @param url        接口url
     * @param parameters 参数集合
     */
    private String appendParams(String url, Map<String, String> parameters) {
        // Values are appended as given, so callers must encode them first; a null or empty map
        // returns the url unchanged.
        StringBuilder resultUrl = new StringBuilder(url);
        if (parameters != null && parameters.size() > 0) {
            boolean containsQuestionMark = url.contains("?");
            int index = 0;
            Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (index == 0 && !containsQuestionMark) {
                    resultUrl.append("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    resultUrl.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                index++;
            }
        }
        return resultUrl.toString();
    }

    private OkHttpClient createHttpClient() {
        // A new client is built for each send, with 15-second connect, write and read timeouts.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Runs on the TaskExecutor; the request is sent synchronously with execute(), so it must
     * not run on the main thread.
     */
    private class SendEventTask implements Runnable {

        /**
         * Holds the log until it has been sent successfully; null means there is nothing left to
         * send.
         */
        AdEventLog event;

        public SendEventTask(AdEventLog event) {
            this.event = event;
        }

        @Override
        public void run() {
            if (event != null) {
                // Site and soft ids come from the stored channel info, and fixed fallback values
                // are used when none is stored.
                ChannelInfo info = AppSettings.getInstance().getChannelInfo(MoiveApplication.getInstance().getContext());
                if (info != null) {
                    event.setSite_id(info.getSite_id());
                    event.setSoft_id(info.getSoft_id());
                } else { // 兜底数据
                    event.setSite_id("youxun11");
                    event.setSoft_id("10000");
                }
                Map<String, String> parameters = new HashMap<>();
                String data = getGson().toJson(event, new TypeToken<AdEventLog>() {
                }.getType());
                try {
                    // If encoding throws, neither data nor timestamp is added, and the request
                    // goes to the bare server url.
                    parameters.put("data", URLEncoder.encode(data, "UTF-8"));
                    // Whole seconds, e.g. 12345678 ms becomes "12345".
                    parameters.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = appendParams(ServerUrlManager.getInstance().getUrl(), parameters);
                Request request = new Request.Builder().url(url).build();
                try {
                    // The response is closed unread; any IOException or RuntimeException is only
                    // printed and the event is not retried.
                    createHttpClient().newCall(request).execute().close();
                    // Clearing the event after a successful send means a second run of the same
                    // task does nothing.
                    event = null;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上报广告请求时的事件
     */
    private void reportAdEvent(String ad_source, String ad_position, String ad_type, String ad_code, String ad_status, String error_code, String event) {
        // Nothing is reported unless both ad_code and ad_status are non-empty; package name and
        // app version are fixed strings in every log.
        if (!TextUtils.isEmpty(ad_code) && !TextUtils.isEmpty(ad_status)) {
            AdEventLog adEventLog = new AdEventLog();
            adEventLog.setAd_code(ad_code);
            adEventLog.setAd_position(ad_position);
            adEventLog.setAd_source(ad_source);
            adEventLog.setAd_status(ad_status);
            adEventLog.setAd_type(ad_type);
            adEventLog.setError_code(error_code);
            adEventLog.setEvent(event);
            adEventLog.setPackage_name("com.lumberjack.ejection.hypothesis");
            adEventLog.setUserid(UserInfoManager.getInstance().getUserId());
            adEventLog.setDevice_id(UserInfoManager.getInstance().getDeviceId());
            adEventLog.setApp_version("20001");
            // Sending happens off the caller's thread, so this method returns right away.
            TaskExecutor.getInstance().execute(new SendEventTask(adEventLog));
        }
    }

    /**
     * SDK 初始化异常
     */
    private void reportErrorEvent(Context context, boolean configEnable, String errorTag, String eventId, int errorCode, String desc, String appName, String appPackage) {
        // When configEnable is false the event, the content map and the crash log are all skipped.
        if (configEnable) {
            MobclickAgent.onEvent(context, eventId);
            Map<String, String> errorMap = new HashMap<>();
            // The key is the error code as text; for example, 5004 with desc "no fill" gives
            // {"5004": "no fill"}.
            errorMap.put("" + errorCode, desc);
            MobclickAgent.onEventObject(context, "error_event_content", errorMap);
            // A new Gson is used here rather than the shared one from getGson.
            UMCrash.generateCustomLog(new Gson().toJson(new AppException(errorCode, desc, appName, appPackage)), errorTag);
        }
    }

    /**
     * 上报错误码
     */
    public void reportErrorCode(Context context, String appName, int errorCode, String desc, String appPackage) {
        // Codes not listed fall out of the switch and are not reported. The case groups share a
        // category, and the inner if picks the SDK tag and event id; for example, 5004 and 6000
        // use tencentTag with "event_sdk_no_ad_tx", 40002 to 40004 use kuaishowTag, and 20001 uses
        // byteTag.
        switch (errorCode) {
            case 20001:
            case 5004:
            case 40003:
            case 40002:
            case 40004:
            case 6000:
                if (errorCode == 5004 || errorCode == 6000) {
                    reportErrorEvent(context, !TextUtils.isEmpty(tencentAppId), tencentTag, "event_sdk_no_ad_tx", errorCode, desc, appName, appPackage);
                } else if (errorCode == 40002 || errorCode == 40003 || errorCode == 40004) {
                    reportErrorEvent(context, !TextUtils.isEmpty(kuaishowAppId), kuaishowTag, "event_sdk_no_ad_ks", errorCode, desc, appName, appPackage);
                } else {
                    reportErrorEvent(context, !TextUtils.isEmpty(csjAppId), byteTag, "event_sdk_no_ad", errorCode, desc, appName, appPackage);
                }
                break;
            case 40029:
            case 40024:
                reportErrorEvent(context, !TextUtils.isEmpty(csjAppId), byteTag, "event_sdk_update", errorCode, desc, appName, appPackage);
                break;
            case 330004:
            case 40016:
            case 40006:
            case 330002:
            case 4003:
                if (errorCode == 40006 || errorCode == 40016) {
                    // The extra check makes configEnable false for 40016, so only 40006 is
                    // reported here.
                    reportErrorEvent(context, !TextUtils.isEmpty(csjAppId) && errorCode != 40016, byteTag, "event_sdk_id_invalid", errorCode, desc, appName, appPackage);
                } else if (errorCode == 4003) {
                    reportErrorEvent(context, !TextUtils.isEmpty(tencentAppId), tencentTag, "event_sdk_id_invalid_tx", errorCode, desc, appName, appPackage);
                } else {
                    // Reached for 330004 and 330002.
                    reportErrorEvent(context, !TextUtils.isEmpty(kuaishowAppId), kuaishowTag, "event_sdk_id_invalid_ks", errorCode, desc, appName, appPackage);
                }
                break;
            case 40018:
            case 310004:
            case 5006:
                if (errorCode == 40018) {
                    reportErrorEvent(context, !TextUtils.isEmpty(csjAppId), byteTag, "event_sdk_packagename_invalid", errorCode, desc, appName, appPackage);
                } else if (errorCode == 5006) {
                    reportErrorEvent(context, !TextUtils.isEmpty(tencentAppId), tencentTag, "event_sdk_packagename_invalid_tx", errorCode, desc, appName, appPackage);
                } else {
                    reportErrorEvent(context, !TextUtils.isEmpty(kuaishowAppId), kuaishowTag, "event_sdk_packagename_invalid_ks", errorCode, desc, appName, appPackage);
                }
                break;
            case 40009:
            case 310002:
                if (errorCode == 40009) {
                    reportErrorEvent(context, !TextUtils.isEmpty(csjAppId), byteTag, "event_sdk_appid_invalid", errorCode, desc, appName, appPackage);
                } else {
                    reportErrorEvent(context, !TextUtils.isEmpty(kuaishowAppId), kuaishowTag, "event_sdk_appid_invalid_ks", errorCode, desc, appName, appPackage);
                }
                break;
            case 5019:
            case 310003:
                if (errorCode == 5019) {
                    reportErrorEvent(context, !TextUtils.isEmpty(csjAppId), byteTag, "event_sdk_appid_forbid", errorCode, desc, appName, appPackage);
                } else {
                    reportErrorEvent(context, !TextUtils.isEmpty(kuaishowAppId), kuaishowTag, "event_sdk_appid_forbid_ks", errorCode, desc, appName, appPackage);
                }
                break;
            case 5018:
            case 330003:
                if (errorCode == 5018) {
                    reportErrorEvent(context, !TextUtils.isEmpty(csjAppId), byteTag, "event_sdk_id_forbid", errorCode, desc, appName, appPackage);
                } else {
                    reportErrorEvent(context, !TextUtils.isEmpty(kuaishowAppId), kuaishowTag, "event_sdk_id_forbid_ks", errorCode, desc, appName, appPackage);
                }
                break;
            case 40021:
                reportErrorEvent(context, !TextUtils.isEmpty(csjAppId), byteTag, "event_sdk_sha1_invalid", errorCode, desc, appName, appPackage);
                break;
            case 320003:
                reportErrorEvent(context, !TextUtils.isEmpty(kuaishowAppId), kuaishowTag, "event_sdk_account_forbid", errorCode, desc, appName, appPackage);
                break;
        }
    }

    /**
     * 上报广告加载事件
     */
    public void reportAdLoad(String ad_source, String ad_position, String ad_type, String ad_code) {
        // Load events use status "1", error code "0" and an empty event text.
        reportAdEvent(ad_source, ad_position, ad_type, ad_code, "1", "0", "");
    }

    public void reportAdEmpty(String ad_source, String ad_position, String ad_type, String ad_code, String error_code, String error_msg) {
    }

    /**
     * 上报广告加载失败事件
     */
    public void reportAdFailure(String ad_source, String ad_position, String ad_type, String ad_code, String error_code, String error_msg) {
        // Failures use status "4", and the SDK error message goes into the event field.
        reportAdEvent(ad_source, ad_position, ad_type, ad_code, "4", error_code, error_msg);
    }

    /**
     * 上报广告关闭事件
     */
    public void reportAdClose(String ad_source, String ad_position, String ad_type, String ad_code) {
        // Close events use status "3", error code "0" and an empty event text.
        reportAdEvent(ad_source, ad_position, ad_type, ad_code, "3", "0", "");
    }

}
