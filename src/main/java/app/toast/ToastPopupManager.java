/*
 * Shows a configured toast text for a popup type and repeats it on a timer until cancelled.
 * showPopup reads the toast_popup config and shows the text for type "1", "2" or "3" when offon is
 * "1" and that text is non-empty. It then stores the type in currentType and schedules
 * replayRunnable, which calls showPopup again with that type; cancel removes the pending repeat.
 */
package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.myyearbook.m.MoiveApplication;
import com.myyearbook.m.entity.ToastPopup;

import app.config.AppConfigManager;
import app.utils.AppSettings;
import app.utils.ToastUtils;

/**
 * 弹出框
 */
public final class ToastPopupManager {

    /**
     * Bound to the main looper, so each repeat runs on the UI thread whichever thread made the
     * first call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String currentType;

    private ToastPopupManager() {
    }

    private volatile static ToastPopupManager instance;

    public static ToastPopupManager getInstance() {
        if (instance == null) {
            synchronized (ToastPopupManager.class) {
                if (instance == null) {
                    instance = new ToastPopupManager();
                }
            }
        }
        return instance;
    }

    public void cancel() {
        if (handler != null && replayRunnable != null) {
            handler.removeCallbacks(replayRunnable);
        }
    }

    private void showToast(Context context, CharSequence tips) {
        ToastUtils.show(tips);
    }

    /**
     * Reads currentType when it runs, so a later showPopup call with another type changes what
     * repeats.
     */
    private Runnable replayRunnable = new Runnable() {
        @Override
        public void run() {
            showPopup(currentType);
        }
    };


    public void showPopup(String type) {
        ToastPopup toastPopup = AppConfigManager.getInstance().getConfig().getToast_popup();
        // An early return here leaves currentType and any pending repeat untouched; a repeat that
        // is already scheduled still runs and then stops here if the config has been switched off.
        if (TextUtils.isEmpty(type) || toastPopup == null || !"1".equals(toastPopup.getOffon())) {
            return;
        }
        currentType = type;
        boolean show = false;
        if ("1".equals(type) && !TextUtils.isEmpty(toastPopup.getMovie_txt())) {
            show = true;
            showToast(MoiveApplication.getInstance().getContext(), toastPopup.getMovie_txt());
        }
        if ("2".equals(type) && !TextUtils.isEmpty(toastPopup.getVip())) {
            show = true;
            showToast(MoiveApplication.getInstance().getContext(), toastPopup.getVip());
        }
        if ("3".equals(type) && !TextUtils.isEmpty(toastPopup.getDeblocking())) {
            show = true;
            showToast(MoiveApplication.getInstance().getContext(), toastPopup.getDeblocking());
        }
        // 按配置的秒数再加 3 秒后再次提示
        if (show && handler != null) {
            // Removing first keeps at most one pending repeat, so repeated calls do not stack
            // timers.
            handler.removeCallbacks(replayRunnable);
            // The delay is AppSettings.getInt looked up with show_second (default 0), plus 3,
            // times 1000; a value of 5 gives 8000 ms and a value of 0 gives 3000 ms.
            handler.postDelayed(replayRunnable, (AppSettings.getInstance().getInt(toastPopup.getShow_second(), 0) + 3) * 1000);
        }
    }
}
