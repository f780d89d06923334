/*
 * Holds the record_info reply for a group still gathering members. data gathers the group buy (pt)
 * with its price, detail page link and shop picture, and a record (ptrecord) with size, members so
 * far, time left, refund time, status, share text and share link. It also holds the members'
 * pictures (ptuserAll). The gap between total and num tells how many more people are needed, and
 * share_content with wapurl give what the user can send to invite them.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * A group still open (pintuan/record_info when ptrecord.num is below ptrecord.total).
 */
public class PinTuanCanYuZhongBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PtBean pt;
        private PtrecordBean ptrecord;
        /**
         * The members so far.
         */
        private List<PtuserAllBean> ptuserAll;

        public PtBean getPt() {
            return pt;
        }

        public PtrecordBean getPtrecord() {
            return ptrecord;
        }

        public List<PtuserAllBean> getPtuserAll() {
            return ptuserAll;
        }

        public static class PtBean {
            private String title;
            /**
             * The price lives on pt here, while the full-group form keeps it on the user's own
             * pintuanuser part.
             */
            private String price;
            private String infourl;
            private ShopBean shop;

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getInfourl() {
                return infourl;
            }

            public ShopBean getShop() {
                return shop;
            }

            public static class ShopBean {
                private String img;

                public String getImg() {
                    return img;
                }
            }
        }

        /**
         * Open places are total minus num after parsing both, e.g. total "5" and num "3" leave 2.
         * Under the class's rule that num is below total, the result stays above 0.
         */
        public static class PtrecordBean {
            /**
             * Integer text: the group size.
             */
            private String total;
            /**
             * Integer text: the members so far.
             */
            private String num;
            /**
             * The time left, kept as the server's text; this class does not parse it.
             */
            private String left;
            private String refund_time;
            private String status;
            /**
             * share_content and wapurl are the text and link for inviting others into the group.
             */
            private String share_content;
            private String wapurl;

            public String getTotal() {
                return total;
            }

            public String getNum() {
                return num;
            }

            public String getLeft() {
                return left;
            }

            public String getRefund_time() {
                return refund_time;
            }

            public String getStatus() {
                return status;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getWapurl() {
                return wapurl;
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
