/*
 * Holds the detail reply of one of the user's shared tables. data gives the calling user's leave
 * state (outstatus), the table terms and status (pinz), the shop with its id, and the members with
 * the organiser first. A caller compares outstatus with 3 to tell it was asked to leave, and
 * pinz.status with "完成拼桌" to tell the meal is over, both by exact match.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * One of the user's shared tables (pinz/record_info).
 */
public class PzJiLuDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 3 when the organiser has asked the calling user to leave.
         */
        private int outstatus;
        private PinzBean pinz;
        private ShopBean shop;
        /**
         * The members, the organiser first.
         */
        private List<UserBean> user;

        /**
         * outstatus is an int, unlike the text fields around it, so it is compared with ==, e.g.
         * getOutstatus() == 3; as a Java int field it is 0 if never set.
         */
        public int getOutstatus() {
            return outstatus;
        }

        public PinzBean getPinz() {
            return pinz;
        }

        public ShopBean getShop() {
            return shop;
        }

        public List<UserBean> getUser() {
            // Index 0 is the organiser, so the other members start at index 1; an empty list has
            // no organiser to read.
            return user;
        }

        public static class PinzBean {
            private String act_time;
            /**
             * nowpeople and people are members now and seats, both as text.
             */
            private String nowpeople;
            private String people;
            private String payment;
            /**
             * "完成拼桌" once the meal is over.
             */
            private String status;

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
        }

        public static class ShopBean {
            private String id;
            private String title;
            private String img;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }
        }

        public static class UserBean {
            /**
             * The member's place at the table, sent to pinz/zan and pinz/comment.
             */
            private String id;
            /**
             * uid names the user, while id above names the place at the table, so the two must not
             * be swapped in requests.
             */
            private String uid;
            private String img;
            private String nickname;
            /**
             * "1" for a man.
             */
            private String sex;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getImg() {
                return img;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSex() {
                return sex;
            }
        }
    }
}
