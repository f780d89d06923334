/*
 * Response model whose data bundles an int flag, an info object with nested shop and count
 * objects, a single myrecord, a list of record entries each carrying its own user, and a shareDate
 * object. Almost every leaf is typed Object, so its runtime type follows the JSON.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

public class HongBaoBean extends BaseBean{

    /**
     * code : 0
     * msg :
     * success : true
     */
    public int code;
    public DataBean data;
    public String msg;
    public boolean success;

    public static class DataBean {
        /**
         * The only primitive in data: a missing key reads as 0.
         */
        public int ablelinqu;
        public InfoBean info;
        public MyrecordBean myrecord;
        /**
         * Null if the key is absent; each entry carries a nested user object, not just a uid.
         */
        public List<RecordBean> record;
        public ShareDateBean shareDate;

        public static class RecordBean {
            /**
             * add_time : 1508055080
             * fday : 14分钟以前
             * id : 85
             * title : 红包
             * uid : 59
             */
            public Object add_time;
            public Object fday;
            public Object id;
            public Object title;
            public Object uid;
            /**
             * The sample shows only id 59; img, nickname and tele are Object as well and stay null
             * when missing.
             */
            public UserBean user;

            public static class UserBean {
                /**
                 * id : 59
                 */
                public Object id;
                public Object img;
                public Object nickname;
                public Object tele;
            }
        }

        public static class MyrecordBean {
            /**
             * end_time : null
             * id : null
             * order_total : null
             * price : null
             * title : null
             */
            public Object end_time;
            public Object id;
            public Object order_total;
            public Object price;
            public Object title;
        }

        public static class ShareDateBean {
            public Object content;
            public Object img;
            public Object link;
            public Object title;
        }

        /**
         * abst is held as one raw string exactly as received; this class does not split it.
         */
        public static class InfoBean {
            /**
             * abst : a,1234,123number,6789,0
             * end_time : 1508070482
             * id : 27
             * num : {"sur":"0","total":"10"}
             * shop_id : 129
             */
            public String abst;
            public Object end_time;
            public Object id;
            public NumBean num;
            public ShopBean shop;
            public Object shop_id;
            public Object title;

            public static class ShopBean {
                public Object img;
                public Object title;
            }

            /**
             * Both counts are strings, as in the sample "0" and "10", so parse them before
             * comparing: as text, "10" sorts before "9".
             */
            public static class NumBean {
                /**
                 * sur : 0
                 * total : 10
                 */
                public String sur;
                public String total;
            }
        }
    }
}
