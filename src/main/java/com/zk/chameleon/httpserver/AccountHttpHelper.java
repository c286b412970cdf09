/*
 * Sends account requests to the union server through one shared post routine, which PayHttpHelper
 * also uses. Each call starts its own thread and posts the params as a JSON body to
 * UNION_SERVER_URL plus the path. It reads the whole reply and judges success by the reply's code
 * field. The callback then runs on that worker thread, so any UI work in it has to be posted to
 * the main thread. activate passes the reply's data object through unchanged, while login wraps it
 * in a LoginResponse.
 */
package com.zk.chameleon.httpserver;

import android.content.Context;

import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.interfaces.UnionCallBack;
import com.zk.chameleon.server.login.LoginResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/** The union server's account requests. */
public class AccountHttpHelper {
    private static final AccountHttpHelper sInstance = new AccountHttpHelper();

    public static AccountHttpHelper getInstance() {
        return sInstance;
    }

    public void activate(Map<String, Object> params, UnionCallBack unionCallBack) {
        // The raw data is handed on; the tests read its activation count from it.
        post("/activate", params, unionCallBack, data -> data);
    }

    public void loginSdkV2(Context context, Map<String, Object> params, UnionCallBack<LoginResponse> unionCallBack) {
        post("/login", params, unionCallBack, LoginResponse::new);
    }

    /**
     * Posts params as JSON on a thread of its own and calls back there: with what answerOf makes of
     * the answer's data where its code is 0, else with its message or the connection's error.
     */
    static <T> void post(String path, Map<String, Object> params, UnionCallBack<T> unionCallBack,
                         Function<JSONObject, T> answerOf) {
        new Thread(() -> {
            JSONObject answer;
            try {
                HttpURLConnection connection = (HttpURLConnection)
                        new URL(SdkInfo.getInstance().getMetaData("UNION_SERVER_URL") + path).openConnection();
                // Makes the connection send a body, which HttpURLConnection does as a POST.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
                }
                // An HTTP error status throws here, so the failure message is the exception text,
                // not the reply's message.
                try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole body as one token.
                    answer = new JSONObject(in.useDelimiter("\\A").next());
                }
            } catch (IOException | JSONException e) {
                unionCallBack.onFailure("网络错误: " + e);
                return;
            }
            // A missing or non-numeric code reads as -1 and fails. For example,
            // {"code":0,"data":{…}} succeeds, while {"code":1,"message":"bad sign"} fails with
            // "bad sign".
            if (answer.optInt("code", -1) == 0) {
                unionCallBack.onSuccess(answerOf.apply(answer.optJSONObject("data")));
            } else {
                // optString gives an empty message when the reply has none.
                unionCallBack.onFailure(answer.optString("message"));
            }
        }).start();
    }
}
