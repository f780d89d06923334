/*
 * Response model for a payment result, laid out like BalancePayBean but with numeric Java types on
 * several pay and wxpay fields, as the sample shows.
 */
package com.garlanor.cancanwan.JsonBean;

import com.google.gson.annotations.SerializedName;

public class CaiCaiWanBalancePayBean extends BaseBean{

    /**
     * code : 0
     * data : {"alipaysign":null,"callback":null,"pay":{"add_time":"1505870015","balance":9790,"ccw_id":"31","orderid":458,"s_price":1.0,"scoreprice":0,"status":1,"tamount":"1","uid":59},"wxpay":{"appid":null,"noncestr":null,"package":null,"partnerid":null,"prepayid":null,"sign":null,"timestamp":0}}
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

        /**
         * timestamp is an int here, so a JSON null leaves it at 0 rather than null.
         */
        public static class WxpayBean {
            public String appid;
            public String noncestr;
            @SerializedName("package")
            public String packageX;
            public String partnerid;
            public String prepayid;
            public String sign;
            public int timestamp;
        }

        /**
         * orderid, scoreprice and status are ints and s_price a double, so a fractional orderid
         * such as 1.5 fails the parse; balance and uid stay strings and take the sample's bare
         * numbers 9790 and 59 as text.
         */
        public static class PayBean {
            public String add_time;
            public String balance;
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
