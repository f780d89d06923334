package com.garlanor.cancanwan.JsonBean;

/**
 * Membership: the reply of fengxiao/userVip. vip is the membership on sale, user the caller's
 * level, shareDate and wapurl what a member shares.
 */
public class GouMaiHuiYuanBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public VipBean vip;
        public UserBean user;
        /**
         * Read as a field, not through a getter.
         */
        public ShareDateBean shareDate;
        /**
         * URL-encoded share link.
         */
        public String wapurl;

        public VipBean getVip() {
            return vip;
        }

        public UserBean getUser() {
            return user;
        }

        public String getWapurl() {
            return wapurl;
        }

        public static class VipBean {
            /**
             * The id fengxiao/pay is posted with to buy the membership.
             */
            public String id;

            public String getId() {
                return id;
            }
        }

        public static class UserBean {
            /**
             * "0" for a user who is not a member yet.
             */
            public String level;

            public String getLevel() {
                return level;
            }
        }

        /**
         * String fields, read straight into the share texts; img is URL-encoded.
         */
        public static class ShareDateBean {
            public String img;
            public String content;
            public String title;
        }
    }
}
