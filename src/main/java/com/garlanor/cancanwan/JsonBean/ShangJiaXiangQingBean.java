/*
 * Models the shop detail reply as one DataBean. ShopBean, with its nested CcwBean, describes the
 * shop, and six lists hold its coupon, bargain, flash-sale and group-buy items, the 猜猜玩 records
 * and the comments. Each list may be null when its key is absent, and all amounts and coordinates
 * stay Strings that must be parsed where they are needed.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Gson model of the "shop/info" reply: the shop with its 猜猜玩, its coupon, bargain, flash-sale
 * and group-buy lists, the 猜猜玩 records and the comments.
 */
public class ShangJiaXiangQingBean extends BaseBean {

    /**
     * code : 0
     * data : {"shop":{"id":"2","title":"...","address":"...","tele":"...","lat":"28.37","lng":"121.37","businesstime":"9:00-21:00","wapurl":"...","infourl":"...","img_list":["..."],"ispinz":1,"isccw":1,"ccw":{"id":"27","price":"100.00","s_price":"64.50","e_price":"35.50"}},"promotion":[],"kanjia":[],"qianggou":[],"pintuan":[],"ccw_record":[],"comment":[]}
     */
    private DataBean data;

    /**
     * Null when the reply has no data object, so check it before reaching shop or the lists.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The shop itself. Unlike the lists it is a single object, so getShop() yields null rather
         * than an empty value when it is absent.
         */
        private ShopBean shop;
        /**
         * The shop's coupon campaigns. Null when the key is absent.
         */
        private List<PromotionBean> promotion;
        /**
         * Like promotion, each list below is null if its key is absent and empty if the array is
         * empty, as with the sample's [].
         */
        private List<KanjiaBean> kanjia;
        private List<QianggouBean> qianggou;
        private List<PintuanBean> pintuan;
        private List<CcwRecordBean> ccw_record;
        private List<CommentBean> comment;

        public ShopBean getShop() {
            return shop;
        }

        public List<PromotionBean> getPromotion() {
            return promotion;
        }

        public List<KanjiaBean> getKanjia() {
            return kanjia;
        }

        public List<QianggouBean> getQianggou() {
            return qianggou;
        }

        public List<PintuanBean> getPintuan() {
            return pintuan;
        }

        public List<CcwRecordBean> getCcw_record() {
            return ccw_record;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        /**
         * Mixes types: ids, coordinates and texts are Strings while ispinz and isccw are ints, so
         * the flags compare with == 1, and an absent flag reads as 0.
         */
        public static class ShopBean {
            /**
             * Kept as a String: the screen compares it with the ids of user_record/index as text.
             */
            private String id;
            private String title;
            private String address;
            private String tele;
            /**
             * Numeric strings, read with Double.valueOf for the map route.
             */
            private String lat;
            /**
             * Paired with lat, and both need parsing: Double.valueOf("28.37") and
             * Double.valueOf("121.37") in the sample. A null value throws NullPointerException and
             * an empty one throws NumberFormatException.
             */
            private String lng;
            /**
             * Opening hours as one display string, "9:00-21:00" in the sample.
             */
            private String businesstime;
            private String wapurl;
            private String infourl;
            /**
             * The shop's image addresses in reply order; null when the key is absent.
             */
            private List<String> img_list;
            /**
             * 1 shows the 拼桌 button.
             */
            private int ispinz;
            /**
             * 1 marks a 猜猜玩 shop; only then is ccw read.
             */
            private int isccw;
            private CcwBean ccw;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public String getTele() {
                return tele;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getBusinesstime() {
                return businesstime;
            }

            public String getWapurl() {
                return wapurl;
            }

            public String getInfourl() {
                return infourl;
            }

            public List<String> getImg_list() {
                return img_list;
            }

            public int getIspinz() {
                return ispinz;
            }

            public int getIsccw() {
                return isccw;
            }

            public CcwBean getCcw() {
                return ccw;
            }

            public static class CcwBean {
                /**
                 * price : 100.00 (总需)
                 * s_price : 64.50 (剩余)
                 * e_price : 35.50 (已参与)
                 */
                private String id;
                /**
                 * All three amounts are decimal text. In the sample e_price plus s_price equals
                 * price (35.50 + 64.50 = 100.00), so e_price / price gives 0.355 there.
                 */
                private String price;
                private String s_price;
                private String e_price;

                public String getId() {
                    return id;
                }

                public String getPrice() {
                    return price;
                }

                public String getS_price() {
                    return s_price;
                }

                public String getE_price() {
                    return e_price;
                }
            }
        }

        /**
         * A coupon campaign of the shop; id is the campaign id that promotion_issue/info takes.
         */
        public static class PromotionBean {
            private String id;
            private String title;
            private String num;
            /**
             * The end time as the reply's text. No date type is applied, so any comparison needs
             * parsing first.
             */
            private String end_time;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getNum() {
                return num;
            }

            public String getEnd_time() {
                return end_time;
            }
        }

        /**
         * A bargain item of the shop: its id, title and activity count, all Strings.
         */
        public static class KanjiaBean {
            private String id;
            private String title;
            /**
             * The activity count shown as "活跃度".
             */
            private String num;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getNum() {
                return num;
            }
        }

        /**
         * A flash-sale item of the shop: id is the item (record) id and qg_id its sale, as
         * qianggou/info takes them.
         */
        public static class QianggouBean {
            private String id;
            private String qg_id;
            private String title;
            /**
             * The sale price as text; no original price is modelled in this class.
             */
            private String price;

            public String getId() {
                return id;
            }

            public String getQg_id() {
                return qg_id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * A group-buy deal of the shop; id is the deal id that pintuan/info takes.
         */
        public static class PintuanBean {
            private String id;
            private String title;
            /**
             * Kept as text like price, so parse it before comparing, since "10" sorts before "9"
             * as a String.
             */
            private String num;
            private String price;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * One 猜猜玩 record: the nickname and add_time of the entry.
         */
        public static class CcwRecordBean {
            private String nickname;
            private String add_time;

            public String getNickname() {
                return nickname;
            }

            public String getAdd_time() {
                return add_time;
            }
        }

        /**
         * A comment with its author as a UserBean, its add_time, its title and its images.
         */
        public static class CommentBean {
            /**
             * Null if the comment has no user object, so check it before reading img or nickname
             * through it.
             */
            private UserBean user;
            private String add_time;
            private String title;
            /**
             * Image addresses of the comment; an empty list leaves the image row empty.
             */
            private List<String> img;

            public UserBean getUser() {
                return user;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getTitle() {
                return title;
            }

            public List<String> getImg() {
                return img;
            }

            /**
             * The comment author's img and nickname, in a static nested class so that it can be
             * built on its own.
             */
            public static class UserBean {
                private String img;
                private String nickname;

                public String getImg() {
                    return img;
                }

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
