/*
 * Response model for a balance payment, filled by Gson from JSON keys that match the public field
 * names; the nested pay and wxpay objects follow the sample response above.
 */
package com.garlanor.cancanwan.JsonBean;

import com.google.gson.annotations.SerializedName;

public class BalancePayBean extends BaseBean{

    /**
     * code : 0
     * data : {"alipaysign":null,"callback":null,"pay":{"balance":"9681.98","coupon_price":"0.0","id":"70","orderid":"20170914103950","s_price":"18.02","scoreprice":"0.00","shop_id":"2","tamount":"18.02","uid":"59"},"wxpay":{"appid":null,"noncestr":null,"package":null,"partnerid":null,"prepayid":null,"sign":null,"timestamp":null}}
     * msg : 支付失败,订单过期
     * success : false
     */
    public int code;
    public DataBean data;
    public String msg;
    public boolean success;

    /**
     * Amounts and ids in PayBean are strings, as in the sample "18.02", so callers must parse them
     * before any arithmetic.
     */
    public static class DataBean {
        /**
         * Typed Object, so Gson keeps whatever value arrives in its generic form, such as a
         * String, Double or map.
         */
        public Object alipaysign;
        public Object callback;
        public PayBean pay;
        public WxpayBean wxpay;

        public static class WxpayBean {
            public String appid;
            public String noncestr;
            /**
             * "package" is a Java keyword, so this annotation maps that JSON key onto packageX.
             */
            @SerializedName("package")
            public String packageX;
            public String partnerid;
            public String prepayid;
            public String sign;
            public String timestamp;
        }

        public static class PayBean {
            public String balance;
            public String coupon_price;
            public String id;
            public String orderid;
            public String s_price;
            public String scoreprice;
            public String shop_id;
            public String tamount;
            public String uid;
        }
    }
}
