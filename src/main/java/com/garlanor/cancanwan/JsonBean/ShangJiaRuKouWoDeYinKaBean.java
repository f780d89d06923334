package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * A shop's bank cards: the reply of zshop/bank, as the card list reads it.
 */
public class ShangJiaRuKouWoDeYinKaBean extends BaseBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The card id (bankid in zshop/bankmod and zshop/bankdel).
         */
        public String id;
        /**
         * The bank's name.
         */
        public String title;
        /**
         * The account holder's name.
         */
        public String username;
        /**
         * The card number.
         */
        public String num;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUsername() {
            return username;
        }

        public String getNum() {
            return num;
        }
    }
}
