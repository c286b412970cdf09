/* Stand-in for the LeiDian SDK. */
package com.ld.sdk.account.api;

public interface VerifyIdCardListener {
    void callback(int result, String msg, boolean extra);
}
