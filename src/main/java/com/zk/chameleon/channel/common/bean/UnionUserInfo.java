package com.zk.chameleon.channel.common.bean;

/** The logged-in user, filled by the game from the login answer. */
public class UnionUserInfo {
    private final String access_token;

    public UnionUserInfo(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }
}
