/*
 * Wraps the data object of a profile reply in a BaseBean subclass. DataBean keeps every value, the
 * counts and the score included, as a String with a getter and no setter, so callers parse numbers
 * themselves and get null for any field left unset.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * A table member's profile (pinz/getuserinfo).
 */
public class PzPartnerBean extends BaseBean {
    /**
     * Stays null when the reply carries no data object, so check it before calling
     * getData().getNickname() or any other getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String nickname;
        /**
         * "1" for a man.
         */
        private String sex;
        private String pinzscore;
        private String pinznum;
        private String billnum;
        private String kanjianum;
        /**
         * Starts with yyyy-MM-dd.
         */
        private String reg_time;

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getPinzscore() {
            return pinzscore;
        }

        public String getPinznum() {
            return pinznum;
        }

        public String getBillnum() {
            return billnum;
        }

        public String getKanjianum() {
            return kanjianum;
        }

        public String getReg_time() {
            return reg_time;
        }
    }
}
