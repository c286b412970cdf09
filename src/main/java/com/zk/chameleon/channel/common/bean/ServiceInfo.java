/*
 * Builds the fields that every V2 union-server request shares, and signs a finished request map.
 * getServerPublicParamsV2 reads SdkInfo and DeviceInfo, so both need init first. The caller adds
 * its own fields, and then putSignV2 adds "sign" over all of them, keyed by the manifest's
 * UNION_SIGN_KEY. sign hashes the canonical text from plainText, which sorts keys, skips any
 * existing sign and recurses into nested objects.
 */
package com.zk.chameleon.channel.common.bean;

import android.content.Context;

import com.zk.chameleon.channel.utils.TimeUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

/** The public fields and the signature that every V2 request to the union server carries. */
public class ServiceInfo {

    public static Map<String, Object> getServerPublicParamsV2(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", SdkInfo.getInstance().getAppId());
        params.put("channel", SdkInfo.getInstance().getUnionChannel());
        params.put("time", TimeUtil.unixTimeString());
        params.put("device", DeviceInfo.getInstance().getIMEI());
        // Sent as text, so version code 12 becomes "12".
        params.put("app_version", "" + DeviceInfo.getInstance().getVersionCode());
        return params;
    }

    public static Map<String, Object> putSignV2(Map<String, Object> params) {
        // The text is built from a JSONObject made before sign is put, so the new field never
        // feeds its own hash.
        params.put("sign", sign(new JSONObject(params), SdkInfo.getInstance().getMetaData("UNION_SIGN_KEY")));
        return params;
    }

    /** MD5 of key=value& for each field but sign, in key order (a nested one as {its fields}), then the key. */
    public static String sign(JSONObject fields, String key) {
        try {
            // The key follows the trailing &: fields {b:2, a:1} with key k hash "a=1&b=2&k".
            byte[] digest = MessageDigest.getInstance("MD5").digest((plainText(fields) + key).getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number non-negative, and %032x zero-pads, so a digest that starts
            // with zero bytes still gives 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String plainText(JSONObject fields) {
        // A TreeSet sorts the keys in String order, so the text does not depend on the map's
        // iteration order.
        TreeSet<String> keys = new TreeSet<>();
        fields.keys().forEachRemaining(keys::add);
        // A map that already carries a sign therefore hashes the same as it did before it was
        // signed.
        keys.remove("sign");
        StringBuilder plain = new StringBuilder();
        for (String key : keys) {
            Object value = fields.opt(key);
            plain.append(key).append('=')
                    .append(value instanceof JSONObject ? "{" + plainText((JSONObject) value) + "}" : value).append('&');
        }
        return plain.toString();
    }
}
