package com.zk.chameleon.httpserver;

import com.zk.chameleon.interfaces.UnionCallBack;

import java.util.Map;

/** The union server's pay requests: success hands on the order, a JSONObject holding order_no. */
public class PayHttpHelper {
    private static final PayHttpHelper sInstance = new PayHttpHelper();

    public static PayHttpHelper getInstance() {
        return sInstance;
    }

    public void payV2(Map<String, Object> params, UnionCallBack unionCallBack) {
        AccountHttpHelper.post("/pay", params, unionCallBack, data -> data);
    }
}
