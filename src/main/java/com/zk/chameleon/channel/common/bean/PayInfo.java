/*
 * Immutable purchase record that the game builds once and the adapter only reads. The constructor
 * sets all ten fields and each getter returns one. Ids and names are text, and only total_charge
 * is a number. With the tests' GEMS purchase, charge 600 reaches LeiDian as the amount "600", and
 * AnyDilog shows "60 gems：600".
 */
package com.zk.chameleon.channel.common.bean;

/** One purchase, filled by the game. */
public class PayInfo {
    /**
     * The game's own trade number; the pay test expects the union server to keep "trade-1" as
     * out_trade_no on the order it issues.
     */
    private final String outTradeNo;
    /**
     * May be null; the tests pass null here and for product_desc.
     */
    private final String async_callback_url;
    private final String product_id;
    private final String product_name;
    private final String product_desc;
    private final String server_id;
    private final String server_name;
    private final String role_id;
    private final String role_name;
    /**
     * The only numeric field; text is made from it where text is needed, so 600 becomes "600".
     */
    private final int total_charge;

    public PayInfo(String outTradeNo, String async_callback_url, String product_id, String product_name,
                   String product_desc, String server_id, String server_name, String role_id, String role_name,
                   int total_charge) {
        this.outTradeNo = outTradeNo;
        this.async_callback_url = async_callback_url;
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_desc = product_desc;
        this.server_id = server_id;
        this.server_name = server_name;
        this.role_id = role_id;
        this.role_name = role_name;
        this.total_charge = total_charge;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getAsync_callback_url() {
        return async_callback_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public int getTotal_charge() {
        return total_charge;
    }
}
