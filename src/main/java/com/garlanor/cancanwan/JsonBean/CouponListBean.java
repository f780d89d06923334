package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Description：我的优惠券 (promotion_record/index): the user's claimed coupons that can still be used.
 */
public class CouponListBean extends BaseBean {

    /**
     * code : 0
     * data : [{"id":"85","shop_id":"2","title":"满50减10","price":"10","order_total":"50","end_time":"2017-10-30","shop":{"img":"...","title":"..."}}]
     * msg :
     * success : true
     */
    public int code;
    public List<DataBean> data;
    public String msg;
    public boolean success;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The coupon record id, which promotion_record/info takes; shop_id opens the shop.
         */
        public String id;
        public String shop_id;
        public String title;
        public String price;
        public String order_total;
        public String end_time;
        public ShopBean shop;

        public static class ShopBean {
            public String img;
            public String title;
        }
    }
}
