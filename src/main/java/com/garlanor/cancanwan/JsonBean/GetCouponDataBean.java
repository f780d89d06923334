/*
 * Response model with code, msg and success plus a flat data object whose five fields are all
 * typed Object.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * Description：手机端领取优惠券
 */
public class GetCouponDataBean extends BaseBean{


    /**
     * code : 0
     * data : {"end_time":null,"id":null,"order_total":null,"price":null,"title":null}
     * msg : 优惠券还没有发放！
     * success : false
     */

    public int code;
    public DataBean data;
    public String msg;
    public boolean success;

    /**
     * In the sample failure, data is present with every field null, so a non-null data does not by
     * itself mean success.
     */
    public static class DataBean {
        public Object end_time;
        public Object id;
        public Object order_total;
        public Object price;
        public Object title;
    }
}
