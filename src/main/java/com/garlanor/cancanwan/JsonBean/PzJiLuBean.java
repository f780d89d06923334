/*
 * Holds the user's shared-table record list. Each entry gives the table id, time, members now and
 * seats, payment mode, status, the shop's name and picture, and the members' pictures. nowpeople
 * and people let a caller show how full a table is without counting the user list, e.g. "3" and
 * "6" shown as 3/6.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * The user's shared tables (pinz/record).
 */
public class PzJiLuBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String act_time;
        /**
         * Members so far, as text, next to people, the seats; parse both before comparing.
         */
        private String nowpeople;
        private String people;
        private String payment;
        private String status;
        private ShopBean shop;
        /**
         * The members.
         */
        private List<UserBean> user;

        public String getId() {
            return id;
        }

        public String getAct_time() {
            return act_time;
        }

        public String getNowpeople() {
            return nowpeople;
        }

        public String getPeople() {
            return people;
        }

        public String getPayment() {
            return payment;
        }

        public String getStatus() {
            return status;
        }

        public ShopBean getShop() {
            return shop;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public static class ShopBean {
            private String title;
            private String img;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * Holds just a picture; uid, nickname and sex of members come in PzJiLuDetailsBean's
         * UserBean.
         */
        public static class UserBean {
            /**
             * The member's head picture.
             */
            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
