/*
 * Connects the game to a channel SDK (LdSdkManger) through the IUnionYSdk contract. init runs the
 * channel init and then an activation request to the union server. login opens the channel login
 * view, trades the returned uid and sign for a union LoginResponse, and reports success only after
 * an identity check. pay first creates a server order, then opens the channel charge view with the
 * returned order number. The singleton shares state across these calls: the logout callback that
 * must be set before init, the login-in-progress flag, the user info from onLoginRsp that pay
 * needs, and the static uid that logreport sends; most entry points cast the Context to Activity,
 * so callers must pass an Activity.
 */
package com.zk.xg.leidian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.zhangkun.core.common.bean.RoleInfo;
import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.chameleon.channel.common.bean.PayInfo;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.channel.common.bean.ServiceInfo;
import com.zk.chameleon.channel.common.bean.UnionUserInfo;
import com.zk.chameleon.channel.utils.LogUtil;
import com.zk.chameleon.channel.utils.TimeUtil;
import com.zk.chameleon.channel.utils.UiUtil;
import com.zk.chameleon.httpserver.AccountHttpHelper;
import com.zk.chameleon.httpserver.PayHttpHelper;
import com.zk.chameleon.interfaces.ExitCallBack;
import com.zk.chameleon.interfaces.IActivityLifecycle;
import com.zk.chameleon.interfaces.IUnionYSdk;
import com.zk.chameleon.interfaces.UnionCallBack;
import com.zk.chameleon.server.login.LoginResponse;
import com.zk.chameleon.ui.dialog.AnyDilog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnionLDSDK implements IUnionYSdk, IActivityLifecycle {


    public static final String TAG = "UnionLdSDK";
    static String open_time = "0";
    public static final String PAY_OPPO_CALLBACK_URL = "https://payapi.example/provider/oppo/payment";
    public static final String OPPO_CHANNEL = "oppo_chltp";
    public static final String OPPOD_ADID = "oppo_adid";
    /**
     * Static channel uid, written when the channel login view reports success and read by the
     * static logreport; it stays null until a channel login has succeeded.
     */
    private static String mLdUid;
    volatile Boolean isLogined = false;

    /**
     * Guards login against opening the channel login view twice. It is set when the view opens and
     * cleared on login failure, failed identity check, logout, exit or onDestroy. It is not
     * cleared on success, so later login calls do nothing until one of those paths resets it.
     */
    volatile Boolean isLogining = false;


    /**
     * Set only by onLoginRsp; orderPay reads its access token, so onLoginRsp must run before pay.
     */
    private UnionUserInfo mUserInfo;

    /**
     * Application context saved by login, used for the login-failure toast in doLogin.
     */
    private static Context mContext;
    private String token;
    private String ssoid;

    private UnionCallBack mUnionLoginCallBack;
    /**
     * Stored by exit so that the exitGame event from the channel login view can also reach the
     * game.
     */
    private ExitCallBack mExitUnionCallBack;

    /**
     * Must be set through setLogoutCallBack before init, which fails otherwise; logout calls it
     * without a null check.
     */
    private UnionCallBack mLogoutUnionCallBack;

    /**
     * Kept so reload can tell whether the previous dialog is still attached before showing
     * another.
     */
    private AnyDilog anyDilog;
    private static UnionLDSDK sInstance;

    private UnionLDSDK() {

    }

    /**
     * 获取实例
     *
     * @return
     */
    public static UnionLDSDK getInstance() {
        // Created lazily on the first call and returned on every later call.
        if (sInstance == null) {
            sInstance = new UnionLDSDK();
        }
        return sInstance;
    }

    @Override
    public void init(final Context context, final UnionCallBack unionCallBack) {
        // SdkInfo and DeviceInfo are loaded first because the metadata reads below and the
        // activation payload in realInit come from them.
        SdkInfo.getInstance().init(context);
        DeviceInfo.getInstance().init(context);
        if (unionCallBack == null || context == null) {
            throw new RuntimeException("UnionOPSDK init fail,UnionCallBack or context can not be null");
        }

        // A missing logout callback is reported through unionCallBack.onFailure and returns early,
        // unlike the null checks above, which throw.
        if (mLogoutUnionCallBack == null) {
            String msg = "UnionSDK init fail,请把 setLogoutCallBack 放在 init 接口前调用";
            LogUtil.e(TAG, msg);
            unionCallBack.onFailure(msg);
            return;
        }

        LogUtil.d(TAG, "开始init");


        LdInfo ldInfo = new LdInfo();

        // Channel init data comes from the SdkInfo metadata keys GAME_ID, CHANNEL_ID and
        // SUN_CHANNEL_ID, plus the channel app secret.
        ldInfo.gameId = SdkInfo.getInstance().getMetaData("GAME_ID");
        ldInfo.channel = SdkInfo.getInstance().getMetaData("CHANNEL_ID");
        ldInfo.sunChannel = SdkInfo.getInstance().getMetaData("SUN_CHANNEL_ID");
        ldInfo.appSecret= SdkInfo.getInstance().getChannelAppSecret();


        LogUtil.d(TAG, "init" + SdkInfo.getInstance().getMetaData("GAME_ID"));
        // context must be an Activity or this cast throws. Activation in realInit runs only after
        // channel init succeeds.
        LdSdkManger.getInstance().init((Activity) context, ldInfo, new InitCallBack() {
            @Override
            public void onSuccess() {
                realInit(context, unionCallBack);
            }

            @Override
            public void onFail(String msg) {
                // If the channel init fails, the player sees a toast, the caller gets onFailure,
                // and activation is never sent.
                UiUtil.showShortToastOnUiThread(context, msg);
                unionCallBack.onFailure(msg);
            }
        });

    }

    //激活
    private void realInit(final Context context, final UnionCallBack unionCallBack) {
        // Builds the activation report for the union server. All values are strings: app_version
        // is the version code turned into text, for example 12 becomes "12", and os is the fixed
        // "1".
        Map<String, Object> dataMap = new HashMap<>();


        dataMap.put("app_id", SdkInfo.getInstance().getAppId());
        dataMap.put("ad_id",SdkInfo.getInstance().getUnionChannel());
        dataMap.put("action_type","active");
        dataMap.put("app_store_type","leidian");
        dataMap.put("time",TimeUtil.unixTimeString());
        dataMap.put("extra",DeviceInfo.getInstance().getExtraData());
        dataMap.put("app_version",""+DeviceInfo.getInstance().getVersionCode());
        dataMap.put("os","1");
        dataMap.put("clientid",DeviceInfo.getInstance().getIMEI());


        // Success is handed to the caller on the UI thread. Failure does not call unionCallBack;
        // it shows a blocking dialog instead, so the caller gets no completion callback in that
        // case.
        AccountHttpHelper.getInstance().activate(dataMap, new UnionCallBack() {
            @Override
            public void onSuccess(final Object result) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unionCallBack.onSuccess(result);
                        LogUtil.d(TAG, "init成功");

                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                showInitFailedDialog(context);
                LogUtil.e(TAG, "init失败");
            }

        });

    }

    private void showInitFailedDialog(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog cannot be cancelled, and its only button finishes the Activity, so
                // the player cannot continue past a failed activation.
                new AlertDialog.Builder(context).setCancelable(false).setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ((Activity) context).finish();
                    }
                }).setMessage("初始化失败").create().show();
            }
        });
    }

    /**
     * Posts the toast through the Activity's UI thread, so it can be called from any callback
     * thread.
     */
    private void showFailedToast(final Context context, final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void login(final Context context, final UnionCallBack<LoginResponse> unionCallBack) {

        // The callback and context are stored before the null check, so a null context leaves
        // mContext null before the exception is thrown.
        mUnionLoginCallBack = unionCallBack;
        mContext = context == null ? null : context.getApplicationContext();
        if (unionCallBack == null || context == null) {
            throw new RuntimeException("UnionOPSDK login fail,UnionCallBack or context can not be null");
        }


        LogUtil.d(TAG, "开始登录");


        //开始登录
        if (!isLogining) {
            isLogining = true;
            LdSdkManger.getInstance().showLoginView((Activity) context, new LoginCallBack() {
                @Override
                public void loginSuccess(String uid, String timestamp, String sign){
                    // The uid is kept for logreport. The sign is passed to doLogin in the token
                    // position and is sent to the server as auth_info.token.
                    mLdUid = uid;
                    doLogin(context, sign, uid, unionCallBack);
                }

                @Override
                public void loginFail(String msg) {
                    isLogining = false;
                    UiUtil.showShortToastOnUiThread(context, "登录失败:" + msg);
                }

                @Override
                public void loginLogout() {
                    // A logout from inside the channel view clears the flag only when a logout
                    // callback exists; without one, the flag stays set.
                    if (mLogoutUnionCallBack != null) {
                        isLogining = false;
                        mLogoutUnionCallBack.onSuccess(null);
                    }
                }

                @Override
                public void accountCancellation() {

                }

                @Override
                public void exitGame() {
                    // Routes the channel view's exit event to the callback stored by exit, if exit
                    // has already been called.
                    if (mExitUnionCallBack != null) {
                        isLogining = false;
                        mExitUnionCallBack.onExitGame();
                    }

                }


            });
        }
    }

    private void doLogin(final Context context, String token, String uid, final UnionCallBack<LoginResponse> unionCallBack) {
        // Server public parameters plus auth_type are copied into a new map. auth_info is a nested
        // map of GAME_ID, the channel sign and the uid, and putSignV2 signs the whole request.
        Map<String, Object> params = ServiceInfo.getServerPublicParamsV2(context);
        params.put("auth_type", "ldGame");
        Map<String, Object> loginParams = new HashMap<>(params);
        Map<String, Object> authInfo = new HashMap<>();

        authInfo.put("app_id", SdkInfo.getInstance().getMetaData("GAME_ID"));
        authInfo.put("token", token);
        authInfo.put("user_id", uid);

        loginParams.put("auth_info", authInfo);

        loginParams.put("client_info", DeviceInfo.getInstance().getExtraDatav2());
        LogUtil.d("client_info==" + DeviceInfo.getInstance().getExtraDatav2());

        AccountHttpHelper.getInstance().loginSdkV2(context, ServiceInfo.putSignV2(loginParams), new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(final LoginResponse loginResponse) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success reaches the caller only when the identity check returns result 1.
                        LdSdkManger.getInstance().verifyIdCard(true, new VerifyIdCardListener() {
                            @Override
                            public void callback(int result, String msg, boolean extra) {
                                // Any result other than 1 clears the login flag and fails the
                                // login with the channel message, even though the server login
                                // succeeded.
                                if (result == 1) {
                                    unionCallBack.onSuccess(loginResponse);
                                    LogUtil.d(TAG, "login success");
                                } else {
                                    isLogining = false;
                                    unionCallBack.onFailure(msg);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                // A server login failure is handled on the UI thread: the flag is cleared, the
                // caller is notified, and a long toast is shown using the stored application
                // context.
                LogUtil.d(TAG, "登录失败，" + msg);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLogining = false;

                        unionCallBack.onFailure(msg);
                        UiUtil.showLongToastOnUiThread(mContext, "登录失败：" + msg);
                        LogUtil.d(TAG, "login fail");
                    }
                });

            }
        });


    }


    @Override
    public void logout(Context context, UnionCallBack... unionCallBack) {

        // Logout goes only through the callback from setLogoutCallBack and does not call the
        // channel SDK. Clearing the flag lets the next login open the view again.
        mLogoutUnionCallBack.onSuccess(null);
        LogUtil.d(TAG, "登出：");
        isLogining = false;
    }


    public void reload(Context context, PayInfo payInfo) {
        LogUtil.d(TAG, "reload：");

        // If the previous dialog is still added or visible, nothing happens, so repeated calls
        // never stack dialogs.
        if (anyDilog != null) {
            if (anyDilog.isAdded() || anyDilog.isVisible()) {
                return;
            }
        }
        LogUtil.d(TAG, "reload：" + "else");
        anyDilog = new AnyDilog();
        anyDilog.setContext(context);
        anyDilog.setInfo(payInfo);
        // Shown on the Activity's fragment manager under the tag "anyDilog", with the pay info
        // passed in before showing.
        anyDilog.show(((Activity) context).getFragmentManager(), "anyDilog");

    }

    @Override
    public void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack) {
        // Payment is handled entirely by orderPay; this call just forwards to it.
        orderPay(context, payInfo, unionCallBack);
        LogUtil.d(TAG, "orderPay");
    }


    @Override
    public void exit(Context context, ExitCallBack exitCallBack) {
        // The callback is also stored for the login view's exitGame path.
        mExitUnionCallBack = exitCallBack;
        LdSdkManger.getInstance().showExitView((Activity) context, new com.ld.sdk.account.api.ExitCallBack() {
            @Override
            public void onFinish(int code, String msg) {
                // Code 0 means the player confirmed the exit: the channel SDK is released, the
                // game is told to exit, and the login flag is cleared. Any other code resumes the
                // game.
                if (code == 0) {
                    LdSdkManger.getInstance().DoRelease((Activity) context);
                    exitCallBack.onExitGame();
                    isLogining = false;
                } else {
                    exitCallBack.onContinueGame();
                }
            }
        });
    }

    @Override
    public void setLogoutCallBack(UnionCallBack logoutUnionCallBack) {
        // A null callback throws at once, so init can rely on it once this has succeeded.
        if (logoutUnionCallBack == null) {
            throw new RuntimeException("UnionOPSDK logout fail,UnionCallBack can not be null");
        }

        mLogoutUnionCallBack = logoutUnionCallBack;
    }

    @Override
    public void onLoginRsp(Context context, UnionUserInfo userInfo) {
        mUserInfo = userInfo;
        LogUtil.d(TAG, "onLoginRsp");
    }

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d(TAG, "onPause");
        // The channel float view is hidden on pause and shown again in onResume, so it appears
        // only while the Activity is in front.
        LdSdkManger.getInstance().hideFlowView(activity);
    }

    @Override
    public void onResume(Activity activity) {
        LdSdkManger.getInstance().showFloatView(activity);
        LogUtil.d(TAG, "onResume");

    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d(TAG, "onDestroy");
        // Releases the channel SDK and clears the login flag, so a fresh Activity can log in
        // again.
        LdSdkManger.getInstance().DoRelease(activity);
        isLogining = false;
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d(TAG, "onRestart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }


    /**
     * Step one of payment: create an order on the union server. mUserInfo must already be set by
     * onLoginRsp, because its access token is sent. The parameter map is signed as a whole by
     * putSignV2.
     */
    public void orderPay(final Context context, final PayInfo pi, final UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParamsV2(context);
        params.put("access_token", mUserInfo.getAccess_token());
        params.put("out_trade_no", pi.getOutTradeNo());
        params.put("callback_url", pi.getAsync_callback_url());
        params.put("product_id", pi.getProduct_id());
        params.put("product_name", pi.getProduct_name());
        params.put("product_desc", pi.getProduct_desc());
        params.put("server_id", pi.getServer_id());
        params.put("role_id", pi.getRole_id());
        params.put("role_name", pi.getRole_name());
        params.put("pay_type", "ldgame");
        params.put("total_charge", pi.getTotal_charge());
        LogUtil.d("client_info PAY==" + DeviceInfo.getInstance().getExtraDatav2());


        LogUtil.d(TAG, "kuaishou  pay get order and http");
        PayHttpHelper.getInstance().payV2(ServiceInfo.putSignV2(params), new UnionCallBack() {
            @Override
            public void onSuccess(Object order) {
                UiUtil.showShortToastOnUiThread(context, "正在拉起支付...");
                LogUtil.d(TAG, "pay");

                LdPayInfo ldPayInfo = new LdPayInfo();

                // The server result is read as a JSONObject. If order_no is missing, optString
                // returns an empty string and the charge view still opens.
                ldPayInfo.orderId = ((JSONObject) order).optString("order_no");

                // The channel wants the amount as text, so the total charge is turned into a
                // string; for example 600 becomes "600".
                ldPayInfo.amount = "" + pi.getTotal_charge();
                ldPayInfo.productId = pi.getProduct_id();
                ldPayInfo.productDesc = pi.getProduct_desc();
                ldPayInfo.productName = pi.getProduct_name();
                ldPayInfo.roleId = pi.getRole_id();
                ldPayInfo.roleName = pi.getRole_name();
                ldPayInfo.serverId = pi.getServer_id();
                ldPayInfo.serverName = pi.getServer_name();



                LdSdkManger.getInstance().showChargeView((Activity) context, ldPayInfo, new PayCallback() {
                    @Override
                    public void paySuccess(String msg1, String msg2, String msg3) {
                        // On success the three channel strings are not passed on; the caller
                        // receives null.
                        unionCallBack.onSuccess(null);
                    }

                    @Override
                    public void payFail(String msg) {
                        unionCallBack.onFailure(msg);
                        showFailedToast(context, "doPay:zkRestart onFailure resultMsg = " + msg);
                    }

                    @Override
                    public void payCancel() {

                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showShortToastOnUiThread(context, msg);
                        unionCallBack.onFailure(msg);
                    }
                });

            }
        });
    }

    /**
     * Sends role data to the channel on entering the game, using the uid from the most recent
     * channel login.
     */
    public static void logreport(Activity context, RoleInfo roleInfo) {
        LdGameInfo ldGameInfo = new LdGameInfo();
        ldGameInfo.uid = mLdUid;
        ldGameInfo.serverId = roleInfo.getServerID() + "";
        ldGameInfo.serverName = roleInfo.getServerName();
        String logMsg = "roleName0:" + roleInfo.getRole_id_s() + "roleId:" + roleInfo.getRoleID();
        LogUtil.i(TAG, logMsg);
        // A role ID of 0 means the role is identified by its string ID. For example, roleID 0 with
        // role_id_s "abc" gives roleId "abc", while roleID 123 gives "123".
        if (roleInfo.getRoleID() == 0) {
            ldGameInfo.roleId = roleInfo.getRole_id_s();
            logMsg = "roleName1:" + roleInfo.getRoleName() + "roleId:" + "level:" + roleInfo.getRoleLevel();
            LogUtil.i(TAG, logMsg);
        } else {
            logMsg = "roleName2:" + roleInfo.getRoleName() + "roleId:" + "level:" + roleInfo.getRoleLevel();
            ldGameInfo.roleId = roleInfo.getRoleID() + "";
            LogUtil.i(TAG, logMsg);
        }

        ldGameInfo.roleName = roleInfo.getRoleName();
        // roleType, money, partyName, vipLevel and powerNum are fixed values here and are not
        // taken from roleInfo.
        ldGameInfo.roleType = "屠夫";
        ldGameInfo.level = roleInfo.getRoleLevel() + "";
        ldGameInfo.money = "10000000000000";
        ldGameInfo.partyName = "公会";
        ldGameInfo.vipLevel = 1;
        ldGameInfo.powerNum = 9999;
        // The channel's enterGame result is only logged and never returned to the caller.
        LdSdkManger.getInstance().enterGame(context, ldGameInfo, new EntryCallback() {
            @Override
            public void callback(int code, String msg) {
                String logMsg = "登录角色, code(" + code + ") desc:" + msg + "roleName:" + roleInfo.getRoleName() + "roleId:" + "level:" + roleInfo.getRoleLevel();
                LogUtil.i(TAG, logMsg);
            }
        });
    }
}
