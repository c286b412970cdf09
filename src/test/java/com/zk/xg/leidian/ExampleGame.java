/*
 * Plays one game session against the adapter in the order a game would use it, and prints answers
 * instead of asserting. It starts a UnionServer on a Robolectric Activity and sets the LeiDian
 * account. It then runs init, login, onLoginRsp with the issued token, pay, reload, a role report,
 * pause and resume, exit and logout, and stops the server at the end.
 */
package com.zk.xg.leidian;

import android.app.Activity;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdSdkManger;
import com.zhangkun.core.common.bean.RoleInfo;
import com.zk.chameleon.channel.common.bean.PayInfo;
import com.zk.chameleon.channel.common.bean.UnionUserInfo;
import com.zk.chameleon.server.login.LoginResponse;
import com.zk.chameleon.standin.UnionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's part, run by `mvn -q test -Dtest=ExampleGame`: it prints what each callback answers. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    private final Answers answers = new Answers();

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionServer server = UnionServer.start(activity);
        UnionLDSDK sdk = UnionLDSDK.getInstance();
        // Without an account the LeiDian login view fails, and login gives no answer for next() to
        // read.
        LdSdkManger.getInstance().account = "ld-player-1";

        // Must come before init, which otherwise fails with a message naming setLogoutCallBack.
        sdk.setLogoutCallBack(answers.callBack("logout"));
        sdk.init(activity, answers.callBack("init"));
        print();
        sdk.login(activity, answers.callBack("login"));
        answers.next();
        LoginResponse login = (LoginResponse) answers.value();
        System.out.println("login: user_id " + login.getUser_id() + ", access_token " + login.getAccess_token());
        // Hands the issued token back so that pay carries it; the server refuses a token it never
        // issued.
        sdk.onLoginRsp(activity, new UnionUserInfo(login.getAccess_token()));

        PayInfo gems = new PayInfo("trade-1", null, "gem60", "60 gems", null, "s1", "Server 1", "r9",
                "Hero", 600);
        // paid is never set here, so this prints "pay onFailure: unpaid".
        sdk.pay(activity, gems, answers.callBack("pay"));
        print();
        // reload only shows a dialog and gives no callback, so nothing is printed for it.
        sdk.reload(activity, gems);

        UnionLDSDK.logreport(activity, new RoleInfo(1, "Server 1", 9, "r9", "Hero", 12));
        LdGameInfo role = LdSdkManger.getInstance().gameInfo;
        System.out.println("role report: uid " + role.uid + ", role " + role.roleId + ", level " + role.level);
        sdk.onPause(activity);
        sdk.onResume(activity);
        // exitCode stays 0, which confirms the exit, so "onExitGame" is printed.
        sdk.exit(activity, answers);
        print();
        // The answer goes to the logout callback set before init.
        sdk.logout(activity);
        print();
        server.stop();
    }

    private void print() {
        System.out.println(answers.next() + ": " + answers.value());
    }
}
