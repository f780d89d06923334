/*
 * Models the statement reply as one DataBean: ShopBean gives the two balance figures, and each
 * ListBean is one movement with its title, add_time, remark and price. Fields are public as well
 * as exposed through getters, so code may read or overwrite them directly. All amounts are
 * Strings.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * A shop's statement: the reply of zshop/balance. shop holds the balance and the frozen balance,
 * list the movements.
 */
public class ShangJiaRuKouShouZhiMingXiBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public ShopBean shop;
        /**
         * Null when the reply lacks the key and empty when there are no movements.
         */
        public List<ListBean> list;

        public ShopBean getShop() {
            return shop;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ShopBean {
            /**
             * Text, so parse it before doing arithmetic: Double.parseDouble("10.00") gives 10.0.
             */
            public String balance;
            /**
             * The frozen balance.
             */
            public String dj_balance;

            public String getBalance() {
                return balance;
            }

            public String getDj_balance() {
                return dj_balance;
            }
        }

        public static class ListBean {
            public String title;
            public String add_time;
            public String remark;
            public String price;

            public String getTitle() {
                return title;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getRemark() {
                return remark;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
