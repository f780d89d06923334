/*
 * Response model whose data holds one record with its title, price, shop and user ids, plus
 * nickname and shop_title, which the sample omits.
 */
package com.garlanor.cancanwan.JsonBean;

public class CaiCaiWanInfoBean extends BaseBean{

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
        /**
         * ccw_id : 27
         * ccw_record_id : 23
         * ccw_title : 刮刮乐大放送
         * price : 6
         * shop_id : 17
         * uid : 66
         */

        public String ccw_id;
        /**
         * Unlike the other ids here this is an int, so the sample value 23 maps to a number, not
         * text.
         */
        public int ccw_record_id;
        public String ccw_title;
        public String nickname;
        public String price;
        public String shop_id;
        public String shop_title;
        public String uid;
    }
}
