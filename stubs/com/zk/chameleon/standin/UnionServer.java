/*
 * Stand-in for the union SDK's account and pay server: in the caller's process, at the app's
 * UNION_SERVER_URL setting (loopback), with the app id and signing key the app has at its start.
 */
package com.zk.chameleon.standin;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.channel.common.bean.ServiceInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionServer {
    public final List<JSONObject> activations = new ArrayList<>();
    /** user ids by access token */
    public final Map<String, String> tokens = new HashMap<>();
    /** requests by order_no */
    public final Map<String, JSONObject> orders = new HashMap<>();
    private final String appId = SdkInfo.getInstance().getAppId();
    private final String signKey = SdkInfo.getInstance().getMetaData("UNION_SIGN_KEY");
    private final HttpServer server;

    private UnionServer(URI address) throws IOException {
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static UnionServer start(Context context) throws IOException {
        SdkInfo.getInstance().init(context);
        return new UnionServer(URI.create(SdkInfo.getInstance().getMetaData("UNION_SERVER_URL")));
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = new JSONObject().put("code", 0).put("data", answer(exchange.getRequestURI().getPath(), request));
        } catch (JSONException | IllegalArgumentException refused) {
            answer = new JSONObject(Map.of("code", 1, "message", "" + refused.getMessage()));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String path, JSONObject request) throws JSONException {
        if (!request.optString("app_id").equals(appId)) {
            throw new IllegalArgumentException("unknown app_id");
        }
        if (path.equals("/activate")) {
            activations.add(request);
            return new JSONObject().put("activation", activations.size());
        }
        if (!ServiceInfo.sign(request, signKey).equals(request.optString("sign"))) {
            throw new IllegalArgumentException("bad sign");
        }
        if (path.equals("/login")) {
            String userId = request.getJSONObject("auth_info").getString("user_id");
            String token = UUID.randomUUID().toString();
            tokens.put(token, userId);
            return new JSONObject().put("user_id", userId).put("access_token", token);
        }
        if (!path.equals("/pay") || !tokens.containsKey(request.optString("access_token"))) {
            throw new IllegalArgumentException("access_token unknown");
        }
        String orderNo = "ZK" + (orders.size() + 1);
        orders.put(orderNo, request);
        return new JSONObject().put("order_no", orderNo);
    }
}
