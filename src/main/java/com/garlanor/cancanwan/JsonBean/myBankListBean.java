package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * A shop's bank cards: the reply of zshop/bank, as the withdraw screen reads it (id and bank name
 * only).
 */
public class myBankListBean extends BaseBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The card id, posted as bankid to zshop/tixian.
         */
        public String id;
        public String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
