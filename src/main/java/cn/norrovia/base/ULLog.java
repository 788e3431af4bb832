/*
 * Sends the SDK's info and error logs to Android's Log under a tag.
 */
package cn.norrovia.base;

import android.util.Log;

public class ULLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
