/*
 * Holds the shared-table list of a city. Each entry gives the table's id, times, status, seats and
 * payment mode, the shop with its name, picture and per-head spend, and the pictures of the
 * members who have joined. Seats still free are people minus the size of user after parsing
 * people, e.g. 6 seats and 4 members leave 2.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Shared tables of a city (pinz/index).
 */
public class PingZhuoBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * act_time and fdate are both time texts; fdate is the one marked for display.
         */
        private String act_time;
        /**
         * The meal time as shown.
         */
        private String fdate;
        private String status;
        /**
         * The seats of the table.
         */
        private String people;
        /**
         * "AA制", "吃土族求请客" or "土豪请客".
         */
        private String payment;
        private ShopBean shop;
        /**
         * The members who have joined.
         */
        private List<UserBean> user;

        public String getId() {
            return id;
        }

        public String getAct_time() {
            return act_time;
        }

        public String getFdate() {
            return fdate;
        }

        public String getStatus() {
            return status;
        }

        public String getPeople() {
            return people;
        }

        public String getPayment() {
            return payment;
        }

        public ShopBean getShop() {
            return shop;
        }

        /**
         * The list size counts the members who have joined, since each entry is just a picture.
         */
        public List<UserBean> getUser() {
            return user;
        }

        public static class ShopBean {
            private String title;
            private String img;
            /**
             * Per-head spend as text.
             */
            private String percapita;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getPercapita() {
                return percapita;
            }
        }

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
