package com.umeng.umcrash;

import android.util.Log;

/**
 * Stand-in for the crash SDK, which is not served here and whose service can't be reached:
 * each custom log it would send is written to android.util.Log under the tag UMCrash.
 */
public class UMCrash {

    private static final String TAG = "UMCrash";

    public static void generateCustomLog(String content, String type) {
        Log.i(TAG, type + " " + content);
    }
}
