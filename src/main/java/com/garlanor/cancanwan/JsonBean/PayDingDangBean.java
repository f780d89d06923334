/*
 * Response model whose data groups a bill, a shop_card, the paying user and a list of coupons, all
 * with Object-typed leaves.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Description：自由买单生成订单返回结果
 */
public class PayDingDangBean extends BaseBean {


    /**
     * code : 0
     * data : {"bill":{"id":null,"price":null,"shop_title":null},"coupon":[{"abst":null,"end_time":null,"id":null,"price":null,"title":null},{"abst":null,"end_time":null,"id":null,"price":null,"title":null},{"abst":null,"end_time":null,"id":null,"price":null,"title":null}],"shop_card":{"score":null,"shop_id":null,"shop_title":null,"uid":null},"user":{"balance":null,"id":null,"nickname":null}}
     * msg : 联系商家扫码买单
     * success : false
     */

    public int code;
    /**
     * In the sample failure, data is present with every inner field null, so success rather than
     * data != null tells the outcome.
     */
    public DataBean data;
    public String msg;
    public boolean success;

    public static class DataBean {
        public BillBean bill;
        public ShopCardBean shop_card;
        public UserBean user;
        /**
         * The sample has three entries; a missing key leaves this null rather than empty.
         */
        public List<CouponBean> coupon;

        /**
         * Every field is Object, so a numeric price arrives as a Double, or a String if quoted,
         * and must be converted before use.
         */
        public static class CouponBean {
            /**
             * abst : null
             * end_time : null
             * id : null
             * price : null
             * title : null
             */

            public Object abst;
            public Object end_time;
            public Object id;
            public Object price;
            public Object title;

        }

        public static class ShopCardBean {
            /**
             * score : null
             * shop_id : null
             * shop_title : null
             * uid : null
             */

            public Object score;
            public Object shop_id;
            public Object shop_title;
            public Object uid;
        }

        /**
         * balance is an Object here, unlike the string balance fields of the payment beans, so its
         * runtime type depends on how the JSON writes it.
         */
        public static class UserBean {
            /**
             * balance : null
             * id : null
             * nickname : null
             */

            public Object balance;
            public Object id;
            public Object nickname;

        }

        public static class BillBean {
            /**
             * id : null
             * price : null
             * shop_title : null
             */

            public Object id;
            public Object price;
            public Object shop_title;

        }
    }
}
