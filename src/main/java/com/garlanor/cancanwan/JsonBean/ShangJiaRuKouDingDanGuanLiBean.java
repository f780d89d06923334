package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * A shop's orders: the reply of zshop/order, one entry per bill paid at the shop.
 */
public class ShangJiaRuKouDingDanGuanLiBean extends BaseBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public UserBean user;
        public String add_time;
        /**
         * The total spent, the part not discounted, the discount and the amount actually paid.
         */
        public String price1;
        public String price2;
        public String discount;
        public String price;

        public UserBean getUser() {
            return user;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getPrice1() {
            return price1;
        }

        public String getPrice2() {
            return price2;
        }

        public String getDiscount() {
            return discount;
        }

        public String getPrice() {
            return price;
        }

        /**
         * The customer who paid.
         */
        public static class UserBean {
            public String nickname;
            public String img;

            public String getNickname() {
                return nickname;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
