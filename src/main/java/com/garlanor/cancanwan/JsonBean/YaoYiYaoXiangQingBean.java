package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * 好运来 participation: the reply of haoyunlai/index. info is the activity, record the user's own
 * participation (the discount reached so far), user the participant and list the helpers.
 */
public class YaoYiYaoXiangQingBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public InfoBean info;
        public RecordBean record;
        public UserBean user;
        /**
         * The helpers who joined to lower the discount. Empty, not null, when nobody helped yet.
         */
        public List<ListBean> list;
        /**
         * URL-encoded share link.
         */
        public String wapurl;

        public InfoBean getInfo() {
            return info;
        }

        public RecordBean getRecord() {
            return record;
        }

        public UserBean getUser() {
            return user;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getWapurl() {
            return wapurl;
        }

        public static class InfoBean {
            public String id;
            public String shop_id;
            public String title;
            public String img;
            public String address;
            public String share_title;
            public String discount;
            public String baoming;
            /**
             * limitnum and confirmnum are integer strings: the screen reads them with
             * Integer.valueOf.
             */
            public String limitnum;
            public String confirmnum;
            public String end_time;

            public String getId() {
                return id;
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

            public String getAddress() {
                return address;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getDiscount() {
                return discount;
            }

            public String getBaoming() {
                return baoming;
            }

            public String getLimitnum() {
                return limitnum;
            }

            public String getConfirmnum() {
                return confirmnum;
            }

            public String getEnd_time() {
                return end_time;
            }
        }

        public static class RecordBean {
            public String discount;

            public String getDiscount() {
                return discount;
            }
        }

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

        /**
         * One helper: who helped, when, and the discount the record had after the help.
         */
        public static class ListBean {
            public String nickname;
            public String img;
            public String add_time;
            public String discount;

            public String getNickname() {
                return nickname;
            }

            public String getImg() {
                return img;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getDiscount() {
                return discount;
            }
        }
    }
}
