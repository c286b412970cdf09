/*
 * The contract each channel adapter implements; the tests call setLogoutCallBack before init, then
 * login, onLoginRsp and pay. Logout answers go to the callback given to setLogoutCallBack, and
 * login answers with the union server's LoginResponse.
 */
package com.zk.chameleon.interfaces;

import android.content.Context;

import com.zk.chameleon.channel.common.bean.PayInfo;
import com.zk.chameleon.channel.common.bean.UnionUserInfo;
import com.zk.chameleon.server.login.LoginResponse;

/** What the union SDK core asks of each channel adapter. */
public interface IUnionYSdk {
    void init(Context context, UnionCallBack unionCallBack);

    void login(Context context, UnionCallBack<LoginResponse> unionCallBack);

    void logout(Context context, UnionCallBack... unionCallBack);

    void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack);

    void exit(Context context, ExitCallBack exitCallBack);

    void setLogoutCallBack(UnionCallBack logoutUnionCallBack);

    void onLoginRsp(Context context, UnionUserInfo userInfo);
}
