/*
 * Reads user_id and access_token from the server's login data once, in the constructor; optString
 * turns a missing field into an empty string.
 */
package com.zk.chameleon.server.login;

import org.json.JSONObject;

/** The union server's login answer. */
public class LoginResponse {
    private final String user_id;
    private final String access_token;

    public LoginResponse(JSONObject data) {
        user_id = data.optString("user_id");
        access_token = data.optString("access_token");
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAccess_token() {
        return access_token;
    }
}
