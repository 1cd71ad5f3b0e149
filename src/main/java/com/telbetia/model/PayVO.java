/*
 * Read-only holder of seven Strings, six for the WeChat request and alipay for the order string;
 * none is assigned or checked in this class, so unused fields stay null.
 */
package com.telbetia.model;

/**
 * Payment parameters: WeChat fields, or the signed Alipay order string.
 */
public class PayVO {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as text, so it is passed on without numeric conversion.
     */
    private String timestamp;
    private String sign;
    private String alipay;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAlipay() {
        return alipay;
    }
}
