/* Stand-in for the LeiDian SDK. */
package com.ld.sdk.account.api;

public interface PayCallback {
    void paySuccess(String orderId, String amount, String productId);

    void payFail(String msg);

    void payCancel();
}
