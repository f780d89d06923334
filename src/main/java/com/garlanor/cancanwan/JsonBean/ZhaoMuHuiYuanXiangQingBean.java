/*
 * Holds one product reply as plain data. Data carries info, the image with the current and
 * original price, and infourl, the encoded detail-page address kept apart from info. Nothing here
 * decodes or checks.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * One member product: the reply of fengxiao/info.
 */
public class ZhaoMuHuiYuanXiangQingBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public InfoBean info;
        /**
         * URL-encoded address of the product's detail page.
         */
        public String infourl;

        public InfoBean getInfo() {
            return info;
        }

        public String getInfourl() {
            return infourl;
        }

        /**
         * InfoBean has no title or id field, so any code that needs them must take them from
         * another bean.
         */
        public static class InfoBean {
            public String img;
            public String price;
            public String original_price;

            public String getImg() {
                return img;
            }

            public String getPrice() {
                return price;
            }

            public String getOriginal_price() {
                return original_price;
            }
        }
    }
}
