/*
 * Each toast is posted to a Handler on the main Looper, so worker threads, such as the HTTP
 * callbacks, can ask for one. The toast appears only once the main thread runs the post.
 */
package com.zk.chameleon.channel.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts that may be asked for from any thread. */
public class UiUtil {
    public static void showShortToastOnUiThread(Context context, String msg) {
        showToastOnUiThread(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToastOnUiThread(Context context, String msg) {
        showToastOnUiThread(context, msg, Toast.LENGTH_LONG);
    }

    private static void showToastOnUiThread(Context context, String msg, int duration) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, duration).show());
    }
}
