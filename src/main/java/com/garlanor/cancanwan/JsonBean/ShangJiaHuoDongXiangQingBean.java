/*
 * The reply nests one DataBean that uses a single ActiveBean type for both the featured activity
 * (info) and each entry of list, so code that reads one can read the other. The price and the
 * baoming value stay Strings as in the sample, for example "25.50" and "12".
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Gson model of "shopActive/info": one shop activity (info) and the shop's other activities
 * (list).
 */
public class ShangJiaHuoDongXiangQingBean extends BaseBean {

    /**
     * code : 0
     * data : {"info":{"id":"3","title":"...","price":"25.50","baoming":"12","img":"..."},"list":[{"id":"4","title":"...","price":"30","baoming":"2","img":"..."}]}
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ActiveBean info;
        private List<ActiveBean> list;

        public ActiveBean getInfo() {
            return info;
        }

        public List<ActiveBean> getList() {
            return list;
        }

        public static class ActiveBean {
            private String id;
            private String title;
            private String price;
            /**
             * A count in the sample ("12") but stored as text, so parse it with Integer.parseInt
             * before doing arithmetic.
             */
            private String baoming;
            private String img;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getBaoming() {
                return baoming;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
