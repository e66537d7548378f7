/*
 * Shows a short toast through the application context, so no Activity is needed; it must be called
 * on a Looper thread.
 */
package app.utils;

import android.widget.Toast;

import com.myyearbook.m.MoiveApplication;

/**
 * Shows toasts on the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        Toast.makeText(MoiveApplication.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
