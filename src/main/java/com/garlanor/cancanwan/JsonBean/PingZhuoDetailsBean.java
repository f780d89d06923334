/*
 * Holds the detail reply of one shared table. data joins the web link, the shop, the table terms
 * (pinz), the calling user's credit score (my), the members (user) and two request queues: join
 * requests (inuser) and leave requests (outuser). Members carry their uid, profile, role and
 * state. Each request carries its own id, and the organiser's answer refers to that id, not to a
 * user's uid. The organiser is the member whose ismain is not "0".
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * One shared table (pinz/info).
 */
public class PingZhuoDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The table's web link, kept as text.
         */
        private String wapurl;
        private ShopBean shop;
        /**
         * The terms of the table: time, seats and payment mode, all as text.
         */
        private PinzBean pinz;
        /**
         * The calling user's credit score.
         */
        private MyBean my;
        /**
         * The members.
         */
        private List<UserBean> user;
        /**
         * Join requests awaiting the organiser.
         */
        private List<InuserBean> inuser;
        /**
         * Leave requests awaiting the organiser.
         */
        private List<OutuserBean> outuser;

        public String getWapurl() {
            return wapurl;
        }

        public ShopBean getShop() {
            return shop;
        }

        public PinzBean getPinz() {
            return pinz;
        }

        public MyBean getMy() {
            return my;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public List<InuserBean> getInuser() {
            return inuser;
        }

        public List<OutuserBean> getOutuser() {
            return outuser;
        }

        public static class ShopBean {
            private String id;
            private String title;
            private String img;
            private String address;
            /**
             * Per-head spend as text.
             */
            private String percapita;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getAddress() {
                return address;
            }

            public String getPercapita() {
                return percapita;
            }
        }

        public static class PinzBean {
            private String act_time;
            private String people;
            private String payment;

            public String getAct_time() {
                return act_time;
            }

            public String getPeople() {
                return people;
            }

            public String getPayment() {
                return payment;
            }
        }

        public static class MyBean {
            /**
             * The score as text; parse it before comparing it with any number.
             */
            private String pinzscore;

            public String getPinzscore() {
                return pinzscore;
            }
        }

        public static class UserBean {
            /**
             * The user id, distinct from the request ids held in inuser and outuser.
             */
            private String uid;
            private String img;
            private String nickname;
            /**
             * "1" for a man.
             */
            private String sex;
            private String tele;
            /**
             * "0" for a member who did not start the table.
             */
            private String ismain;
            /**
             * "0" while awaiting the organiser's answer.
             */
            private String status;
            private String pinznum;
            /**
             * The member's credit score as text, the same kind of value as my.pinzscore.
             */
            private String pinzscore;

            public String getUid() {
                return uid;
            }

            public String getImg() {
                return img;
            }

            public String getNickname() {
                return nickname;
            }

            /**
             * Compare with "1" by equals; the field's rule fixes only that value.
             */
            public String getSex() {
                return sex;
            }

            public String getTele() {
                return tele;
            }

            /**
             * The organiser is the member whose ismain is not "0".
             */
            public String getIsmain() {
                return ismain;
            }

            /**
             * Pending members can be picked out with "0".equals(getStatus()).
             */
            public String getStatus() {
                return status;
            }

            public String getPinznum() {
                return pinznum;
            }

            public String getPinzscore() {
                return pinzscore;
            }
        }

        public static class InuserBean {
            /**
             * The join request, answered through pinz/apply.
             */
            private String id;
            private String img;
            private String nickname;
            /**
             * Join requests carry a phone number, while leave requests in OutuserBean do not.
             */
            private String tele;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTele() {
                return tele;
            }
        }

        public static class OutuserBean {
            /**
             * The leave request, answered through pinz/outyorn.
             */
            private String id;
            private String img;
            private String nickname;

            /**
             * Returns the request id to send with the answer, not a user id.
             */
            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
