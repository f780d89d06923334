/*
 * Response model with the same layout as CaiCaiWanBalancePayBean; its sample shows the wxpay block
 * populated, with package set to Sign=WXPay.
 */
package com.garlanor.cancanwan.JsonBean;

import com.google.gson.annotations.SerializedName;

public class CaiCaiWanWxPayBean extends BaseBean{

    /**
     * code : 0
     * msg : true
     * success : true
     */
    public int code;
    public DataBean data;
    public String msg;
    public boolean success;

    public static class DataBean {
        public Object alipaysign;
        public Object callback;
        public PayBean pay;
        public WxpayBean wxpay;

        public static class WxpayBean {
            /**
             * package : Sign=WXPay
             */

            public String appid;
            public String noncestr;
            /**
             * Maps the JSON key "package", a Java keyword, onto packageX.
             */
            @SerializedName("package")
            public String packageX;
            public String partnerid;
            public String prepayid;
            public String sign;
            /**
             * An int, so a missing or null value reads as 0.
             */
            public int timestamp;
        }

        public static class PayBean {
            /**
             * add_time : 1505872332
             * balance : 9919
             * ccw_id : 31
             * orderid : 460
             * s_price : 0.01
             * scoreprice : 0
             * status : 1
             * tamount : 0.01
             * uid : 59
             */

            public String add_time;
            /**
             * balance is an int here, matching the sample 9919, so a fractional balance would fail
             * the parse; tamount stays a string, as in "0.01".
             */
            public int balance;
            public String ccw_id;
            public int orderid;
            public double s_price;
            public int scoreprice;
            public int status;
            public String tamount;
            public String uid;
        }
    }
}
