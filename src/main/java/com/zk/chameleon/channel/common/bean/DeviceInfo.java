/*
 * Singleton that collects device facts for the union server. init reads the Android id and this
 * app's version code from a Context, and the getters hand them out afterwards. Before init, the
 * version code reads as 0 and the id as null. ServiceInfo puts getIMEI and getVersionCode into
 * every V2 request's public fields.
 */
package com.zk.chameleon.channel.common.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** What the union server is told of this device and app build. */
public class DeviceInfo {
    private static final DeviceInfo sInstance = new DeviceInfo();
    private int versionCode;
    private String androidId;

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot find itself, it is reported as version 0 and init carries on.
            versionCode = 0;
        }
    }

    public String getExtraData() {
        return new JSONObject(getExtraDatav2()).toString();
    }

    public Map<String, Object> getExtraDatav2() {
        // A new map on each call, so a caller may add to it without touching later results.
        Map<String, Object> extra = new HashMap<>();
        extra.put("model", Build.MODEL);
        extra.put("os_version", Build.VERSION.RELEASE);
        return extra;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /** Apps may no longer read the IMEI: the Android id stands for it. */
    public String getIMEI() {
        // The concatenation keeps a null id from throwing: before init, or when no id is given,
        // this returns the text "null".
        return "" + androidId;
    }
}
