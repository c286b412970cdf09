/*
 * Robolectric tests of the LeiDian adapter against a UnionServer and LdSdkManger, whose public
 * fields script the player's choices and record what the SDK was handed. startUp resets both
 * singletons by reflection, builds an Activity and starts the server; stopServer stops it after
 * each test. The init and login helpers run the usual sequence. setting edits the app's manifest
 * meta-data, and tests call init after it so the adapter reads the change. Answers are checked in
 * arrival order.
 */
package com.zk.xg.leidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.zhangkun.core.common.bean.RoleInfo;
import com.zk.chameleon.channel.common.bean.PayInfo;
import com.zk.chameleon.channel.common.bean.UnionUserInfo;
import com.zk.chameleon.server.login.LoginResponse;
import com.zk.chameleon.standin.UnionServer;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each test: a new adapter and LeiDian SDK, a new Activity and a union server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnionLDSDKTest {
    /**
     * The shared purchase: trade-1, product gem60, charge 600, Server 1.
     */
    private static final PayInfo GEMS = new PayInfo("trade-1", null, "gem60", "60 gems", null, "s1",
            "Server 1", "r9", "Hero", 600);
    private final Answers answers = new Answers();
    private Activity activity;
    private UnionServer server;
    private UnionLDSDK sdk;
    /**
     * The LeiDian SDK object; tests set account, paid, exitCode and idCardResult, and read
     * payInfo, gameInfo, floatViewShown and released.
     */
    private LdSdkManger ld;

    @Before
    public void startUp() throws Exception {
        // Clears sInstance in both classes before getInstance runs below, so no login, order or
        // flag from an earlier test carries over.
        for (Class<?> singleton : new Class<?>[]{UnionLDSDK.class, LdSdkManger.class}) {
            Field instance = singleton.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = UnionServer.start(activity);
        sdk = UnionLDSDK.getInstance();
        ld = LdSdkManger.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void setting(String name, String value) {
        // Writes into the package's meta-data Bundle. A null value is stored as null, which
        // SdkInfo.getMetaData reads back as null, like an absent key.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }

    private String init() {
        sdk.setLogoutCallBack(answers.callBack("logout"));
        sdk.init(activity, answers.callBack("init"));
        // Returns the first answer's tag and leaves its value in answers.value().
        return answers.next();
    }

    private LoginResponse login(String account) {
        ld.account = account;
        sdk.login(activity, answers.callBack("login"));
        // Any other answer fails at once, so callers always get a LoginResponse.
        assertEquals("login onSuccess", answers.next());
        return (LoginResponse) answers.value();
    }

    @Test
    public void initActivatesWithTheUnionServer() throws Exception {
        assertEquals("init onSuccess", init());
        // The activation reply's data carries activation 1, and the server recorded the request
        // with action_type active.
        assertEquals(1, ((JSONObject) answers.value()).getInt("activation"));
        assertEquals("active", server.activations.get(0).getString("action_type"));
    }

    @Test
    public void initFailures() {
        // setLogoutCallBack was not called, so init must fail with a message naming it.
        sdk.init(activity, answers.callBack("init"));
        assertEquals("init onFailure", answers.next());
        assertTrue(((String) answers.value()).contains("setLogoutCallBack"));

        // Without GAME_ID, LeiDian's init fails, and its message must reach both onFailure and a
        // toast.
        setting("GAME_ID", null);
        sdk.setLogoutCallBack(answers.callBack("logout"));
        sdk.init(activity, answers.callBack("init"));
        assertEquals("init onFailure", answers.next());
        assertEquals("LeiDian init failed: gameId and appSecret are needed", ShadowToast.getTextOfLatestToast());

        setting("GAME_ID", "1001");
        // With the server down, activation fails. No callback answer comes; instead a dialog with
        // the init-failure text appears, and it cannot be cancelled.
        server.stop();
        sdk.init(activity, answers.callBack("init"));
        // Keeps running the main Looper until the dialog shows, since the failure starts on the
        // network thread.
        Answers.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        // Pressing its button must finish the Activity, still with no answer and no activation
        // recorded.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(answers.none());
        assertTrue(activity.isFinishing());
        assertTrue(server.activations.isEmpty());
    }

    @Test
    public void loginReachesTheGameWithTheIssuedToken() {
        init();
        LoginResponse response = login("ld-7");
        assertEquals("ld-7", response.getUser_id());
        assertEquals("ld-7", server.tokens.get(response.getAccess_token()));
    }

    @Test
    public void loginFailures() {
        init();
        // With no account the LeiDian view fails; the adapter only shows a toast and gives the
        // callback no answer.
        sdk.login(activity, answers.callBack("login"));
        assertTrue(answers.none());
        assertEquals("登录失败:no LeiDian account signed in", ShadowToast.getTextOfLatestToast());

        ld.account = "ld-7";
        // idCardResult 0 fails the identity check, and its message "unverified" is passed to
        // onFailure.
        ld.idCardResult = 0;
        sdk.login(activity, answers.callBack("login"));
        assertEquals("login onFailure", answers.next());
        assertEquals("unverified", answers.value());

        // A sign key the server does not share makes it refuse the login with "bad sign"; the
        // message goes to both the callback and a toast.
        setting("UNION_SIGN_KEY", "not the server's");
        init();
        sdk.login(activity, answers.callBack("login"));
        assertEquals("login onFailure", answers.next());
        assertEquals("bad sign", answers.value());
        assertEquals("登录失败：bad sign", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAlsoFromTheLoginView() {
        init();
        login("ld-7");
        // logout takes no callback here; its answer goes to the one set before init.
        sdk.logout(activity);
        assertEquals("logout onSuccess", answers.next());
        login("ld-7");
        // Logging out from inside the LeiDian login view must reach the same logout callback.
        ld.loginCallBack.loginLogout();
        assertEquals("logout onSuccess", answers.next());
    }

    @Test
    public void payIsUnpaidUnlessTheTestPays() throws Exception {
        init();
        // Passes the token the server issued at login, which pay needs.
        sdk.onLoginRsp(activity, new UnionUserInfo(login("ld-7").getAccess_token()));
        // ld.paid is false, so LeiDian billing answers "unpaid" and pay fails with that message.
        sdk.pay(activity, GEMS, answers.callBack("pay"));
        assertEquals("pay onFailure", answers.next());
        assertEquals("unpaid", answers.value());

        ld.paid = true;
        sdk.pay(activity, GEMS, answers.callBack("pay"));
        assertEquals("pay onSuccess", answers.next());
        LdPayInfo charged = ld.payInfo;
        // After two pay calls, the LeiDian order id must be the union server's order number ZK2,
        // under which the server kept out_trade_no trade-1.
        assertEquals("ZK2", charged.orderId);
        // The int charge 600 reaches LeiDian as the text "600".
        assertEquals("600", charged.amount);
        assertEquals("Server 1", charged.serverName);
        assertEquals("trade-1", server.orders.get("ZK2").getString("out_trade_no"));
    }

    @Test
    public void payWithAnUnknownTokenIsRefused() {
        init();
        // A token the server never issued; pay must fail and show the server's message as a toast.
        sdk.onLoginRsp(activity, new UnionUserInfo("made-up"));
        sdk.pay(activity, GEMS, answers.callBack("pay"));
        assertEquals("pay onFailure", answers.next());
        assertEquals("access_token unknown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reloadShowsOneDialog() {
        // reload needs neither init nor login.
        sdk.reload(activity, GEMS);
        // Called only to let the main Looper run before the next step.
        answers.none();
        sdk.reload(activity, GEMS);
        answers.none();
        // Two reloads still leave exactly one shown dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("60 gems：600", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void exitWithEachCodeAlsoFromTheLoginView() {
        // exitCode 1 means continue: the game is told to keep playing and LeiDian is not released.
        ld.exitCode = 1;
        sdk.exit(activity, answers);
        assertEquals("onContinueGame", answers.next());
        assertFalse(ld.released);
        // exitCode 0 confirms the exit: onExitGame follows and the SDK is released.
        ld.exitCode = 0;
        sdk.exit(activity, answers);
        assertEquals("onExitGame", answers.next());
        assertTrue(ld.released);

        init();
        login("ld-7");
        // Exiting through the login view's callback must also give onExitGame.
        ld.loginCallBack.exitGame();
        assertEquals("onExitGame", answers.next());
    }

    @Test
    public void roleReportTakesTheRoleIdByNumberOrText() {
        init();
        login("ld-7");
        // A nonzero roleID is reported as a number in text, 1234 as "1234". The uid is the LeiDian
        // account, and level 12 becomes "12".
        UnionLDSDK.logreport(activity, new RoleInfo(3, "Server 3", 1234, "abc", "Hero", 12));
        LdGameInfo reported = ld.gameInfo;
        assertEquals("ld-7", reported.uid);
        assertEquals("1234", reported.roleId);
        assertEquals("12", reported.level);
        // roleID 0 makes the report use the text id "abc" instead.
        UnionLDSDK.logreport(activity, new RoleInfo(3, "Server 3", 0, "abc", "Hero", 12));
        assertEquals("abc", ld.gameInfo.roleId);
    }

    @Test
    public void floatViewFollowsTheActivity() {
        // Needs no init: resume shows the float view, pause hides it and destroy releases the SDK.
        sdk.onResume(activity);
        assertTrue(ld.floatViewShown);
        sdk.onPause(activity);
        assertFalse(ld.floatViewShown);
        sdk.onDestroy(activity);
        assertTrue(ld.released);
    }
}
