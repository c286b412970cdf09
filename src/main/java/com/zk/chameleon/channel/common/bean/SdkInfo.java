package com.zk.chameleon.channel.common.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app's settings: the meta-data of its manifest. */
public class SdkInfo {
    private static final SdkInfo sInstance = new SdkInfo();
    private Bundle metaData = new Bundle();

    public static SdkInfo getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value as text (a number in the manifest reaches the Bundle as an Integer); null when absent. */
    public String getMetaData(String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getChannelAppSecret() {
        return getMetaData("CHANNEL_APP_SECRET");
    }

    public String getAppId() {
        return getMetaData("UNION_APP_ID");
    }

    public String getUnionChannel() {
        return getMetaData("UNION_CHANNEL");
    }
}
