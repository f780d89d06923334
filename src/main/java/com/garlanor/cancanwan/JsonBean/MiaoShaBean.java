package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Flash sales (qianggou/index): the time slots, each with its items.
 */
public class MiaoShaBean extends BaseBean {
    /**
     * One entry per time slot, in display order.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The slot's start, e.g. "10:00".
         */
        private String title;
        /**
         * The slot's state text, e.g. "抢购中" or "明天开场".
         */
        private String abst;
        /**
         * 1 while the slot is open, 0 before it starts.
         */
        private int isopen;
        /**
         * The slot's items; id is the item's record in the slot, qg_id the flash sale.
         */
        private List<ItemBean> item;

        public String getTitle() {
            return title;
        }

        public String getAbst() {
            return abst;
        }

        public int getIsopen() {
            return isopen;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean {
            private String id;
            private String qg_id;
            private String shop_id;
            private String title;
            private String img;
            private String num;
            private String ordernum;
            private String mprice;
            private String price;

            public String getId() {
                return id;
            }

            public String getQg_id() {
                return qg_id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getNum() {
                return num;
            }

            public String getOrdernum() {
                return ordernum;
            }

            public String getMprice() {
                return mprice;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
