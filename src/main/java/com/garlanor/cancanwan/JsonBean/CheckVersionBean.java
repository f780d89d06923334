package com.garlanor.cancanwan.JsonBean;

/**
 * The reply of about/version: whether a newer app is out, where to get it and what it brings.
 */
public class CheckVersionBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isupdate;
        private String downurl;
        private String content;

        public int getIsupdate() {
            return isupdate;
        }

        public String getDownurl() {
            return downurl;
        }

        public String getContent() {
            return content;
        }
    }
}
