package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Description：优惠券历史 (promotion_record/index_his): the user's used and expired coupons.
 */
public class NoUseCouponListBean extends BaseBean {

    /**
     * code : 0
     * data : [{"id":"85","shop_id":"2","title":"满50减10","price":"10","order_total":"50","end_time":"2017-10-30","status_text":"已使用","shop":{"img":"...","title":"..."}}]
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
        public String id;
        public String shop_id;
        public String title;
        public String price;
        public String order_total;
        public String end_time;
        /**
         * The server's word for why the coupon is out of the list, e.g. "已使用" or "已过期".
         */
        public String status_text;
        public ShopBean shop;

        public static class ShopBean {
            public String img;
            public String title;
        }
    }
}
