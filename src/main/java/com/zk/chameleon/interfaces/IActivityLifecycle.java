/*
 * Lifecycle hooks that the game's Activity forwards one for one. The tests expect onResume to show
 * the LeiDian float view, onPause to hide it and onDestroy to release the SDK. The result,
 * permission and configuration hooks take no Activity.
 */
package com.zk.chameleon.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** The game's Activity hands each of its lifecycle events on to the adapter. */
public interface IActivityLifecycle {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);
}
