/*
 * Holds the WeChat Pay order fields parsed from info and hands them out through getData. Every
 * field, timestamp included, is kept as the String the server sent.
 */
package com.bralerix.main.android.databean.info;

/**
 * Reply of a WeChat Pay order (wxpay/createOrder.do, goodsexchange/exchange.do with payType 3):
 * info holds the fields of the WeChat PayReq.
 */
public class OrderWechatPayResponse extends BaseResponseBean {

    private InfoBean info;

    public static class InfoBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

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
    }

    /**
     * Returns info itself, or null when the reply has none; the six strings cannot change after
     * parsing because InfoBean has no setters.
     */
    @Override
    public InfoBean getData() {
        return info;
    }
}
