package com.garlanor.cancanwan.JsonBean;

/**
 * Description：个人资料（user/index 返回结果），WoDeGeRenZiLiaoActivity 用 Gson 读取
 */
public class GerenziliaoPOJO extends BaseBean {

    /**
     * code : 0
     * msg :
     * data : {"id":"66","nickname":"","tele":"","birthday":"0000-00-00","sex":"1","img":"","reg_time":"","kanjianum":"0","billnum":"0"}
     */
    public int code;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is a String, so Gson also takes the numbers the server may send for id, sex,
     * kanjianum and billnum. A key that is absent leaves its field null.
     */
    public static class DataBean {
        public String id;
        public String nickname;
        public String tele;
        public String birthday;
        public String sex;
        public String img;
        public String reg_time;
        public String kanjianum;
        public String billnum;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTele() {
            return tele;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSex() {
            return sex;
        }

        public String getImg() {
            return img;
        }

        public String getReg_time() {
            return reg_time;
        }

        public String getKanjianum() {
            return kanjianum;
        }

        public String getBillnum() {
            return billnum;
        }
    }
}
