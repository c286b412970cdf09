/*
 * Stand-in for the LeiDian SDK, a sign-in and billing service: no window, it answers at once. Its
 * fields hold the player's choices (account, exit code) and what it was handed, to be read.
 */
package com.ld.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

import java.util.UUID;

public class LdSdkManger {
    private static LdSdkManger sInstance;
    /** Signed in on the login view; null: none. */
    public String account;
    /** 0: the player confirms the exit. */
    public int exitCode;
    /** Billing answers unpaid unless a test sets this. */
    public boolean paid;
    /** 1: the identity check passes. */
    public int idCardResult = 1;
    public LoginCallBack loginCallBack;
    public LdPayInfo payInfo;
    public LdGameInfo gameInfo;
    public boolean floatViewShown;
    public boolean released;

    public static LdSdkManger getInstance() {
        if (sInstance == null) {
            sInstance = new LdSdkManger();
        }
        return sInstance;
    }

    public void init(Activity activity, LdInfo info, InitCallBack callBack) {
        if (TextUtils.isEmpty(info.gameId) || TextUtils.isEmpty(info.appSecret)) {
            callBack.onFail("LeiDian init failed: gameId and appSecret are needed");
        } else {
            callBack.onSuccess();
        }
    }

    public void showLoginView(Activity activity, LoginCallBack callBack) {
        loginCallBack = callBack;
        if (account == null) {
            callBack.loginFail("no LeiDian account signed in");
        } else {
            callBack.loginSuccess(account, String.valueOf(System.currentTimeMillis() / 1000), UUID.randomUUID().toString());
        }
    }

    public void verifyIdCard(boolean force, VerifyIdCardListener listener) {
        listener.callback(idCardResult, idCardResult == 1 ? "verified" : "unverified", false);
    }

    public void showChargeView(Activity activity, LdPayInfo info, PayCallback callback) {
        payInfo = info;
        if (paid) {
            callback.paySuccess(info.orderId, info.amount, info.productId);
        } else {
            callback.payFail("unpaid");
        }
    }

    public void showExitView(Activity activity, ExitCallBack callBack) {
        callBack.onFinish(exitCode, exitCode == 0 ? "exit" : "continue");
    }

    public void DoRelease(Activity activity) {
        released = true;
    }

    public void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public void hideFlowView(Activity activity) {
        floatViewShown = false;
    }

    public void enterGame(Activity activity, LdGameInfo info, EntryCallback callback) {
        gameInfo = info;
        callback.callback(0, "ok");
    }
}
