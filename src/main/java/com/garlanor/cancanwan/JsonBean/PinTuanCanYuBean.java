/*
 * Holds the record_info reply for a group that has filled. data gathers four parts: the group buy
 * (pt) with its shop picture; the calling user's own price and redemption-code image
 * (pintuanuser); the record's size, refund time and status (ptrecord); and the members' pictures
 * (ptuserAll). PinTuanCanYuZhongBean, the form used while the group is open, has no pintuanuser
 * part, so the redemption code comes only through this class.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * A full group (pintuan/record_info when ptrecord.num equals ptrecord.total).
 */
public class PinTuanCanYuBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The group buy itself: its title, the link of its detail page and its shop.
         */
        private PtBean pt;
        /**
         * The calling user's place in the group.
         */
        private PintuanuserBean pintuanuser;
        private PtrecordBean ptrecord;
        /**
         * The group's members.
         */
        private List<PtuserAllBean> ptuserAll;

        public PtBean getPt() {
            return pt;
        }

        public PintuanuserBean getPintuanuser() {
            return pintuanuser;
        }

        public PtrecordBean getPtrecord() {
            return ptrecord;
        }

        /**
         * Each entry holds just a picture, so the list size is the number of members returned.
         */
        public List<PtuserAllBean> getPtuserAll() {
            return ptuserAll;
        }

        public static class PtBean {
            private String title;
            private String infourl;
            private ShopBean shop;

            public String getTitle() {
                return title;
            }

            public String getInfourl() {
                return infourl;
            }

            public ShopBean getShop() {
                return shop;
            }

            /**
             * This class keeps only the shop's picture.
             */
            public static class ShopBean {
                private String img;

                public String getImg() {
                    return img;
                }
            }
        }

        public static class PintuanuserBean {
            /**
             * The price sits on the user's own part here, while the open-group form keeps it on
             * pt.
             */
            private String price;
            /**
             * Image URL of the redemption code.
             */
            private String qrcode;

            public String getPrice() {
                return price;
            }

            public String getQrcode() {
                return qrcode;
            }
        }

        /**
         * Unlike the open-group form, this record has no total, left, share text or wapurl, only
         * num, refund_time and status.
         */
        public static class PtrecordBean {
            private String num;
            private String refund_time;
            private String status;

            public String getNum() {
                return num;
            }

            public String getRefund_time() {
                return refund_time;
            }

            public String getStatus() {
                return status;
            }
        }

        public static class PtuserAllBean {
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
