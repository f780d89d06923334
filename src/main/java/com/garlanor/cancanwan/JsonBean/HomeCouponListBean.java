/*
 * Response model that, unlike its siblings, has no code, msg or success and holds only data with a
 * wapurl and a list of entries.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

public class HomeCouponListBean extends BaseBean{

    /**
     * data : {"list":[{"end_time":null,"id":null,"img":null,"num":null,"shop_id":null,"title":null}],"wapurl":null}
     */

    public DataBean data;

    public static class DataBean {
        public Object wapurl;

        /**
         * Null when the response has no "list" key; an empty JSON array gives an empty list
         * instead.
         */
        public List<ListBean> list;

        public static class ListBean {
            /**
             * end_time : null
             * id : null
             * img : null
             * num : null
             * shop_id : null
             * title : null
             */

            public Object end_time;
            public Object id;
            public Object img;
            public Object num;
            public Object shop_id;
            public Object title;
        }
    }
}
