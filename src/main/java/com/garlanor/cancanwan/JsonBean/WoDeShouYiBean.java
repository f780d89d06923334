/*
 * Holds the earnings reply as plain data. The data object carries the total and two lists, one per
 * level. Each entry names a member, with a price and the profit from that member. Nothing here
 * parses, checks or sums, and every value stays a String.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * My earnings: the reply of fengxiao/profit. plist and pplist are the earnings from the two
 * levels of the team (the 会员 and 团队 tabs).
 */
public class WoDeShouYiBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested, so it is made without an outer bean. The two entry classes have the same
     * three fields but are separate types, so a list of one cannot be passed where the other is
     * expected.
     */
    public static class DataBean {
        /**
         * Shown as text.
         */
        public String sum;
        public List<PlistBean> plist;
        public List<PplistBean> pplist;

        public String getSum() {
            return sum;
        }

        public List<PlistBean> getPlist() {
            return plist;
        }

        public List<PplistBean> getPplist() {
            return pplist;
        }

        public static class PlistBean {
            public String nickname;
            public String price;
            public String profit;

            public String getNickname() {
                return nickname;
            }

            public String getPrice() {
                return price;
            }

            public String getProfit() {
                return profit;
            }
        }

        public static class PplistBean {
            public String nickname;
            public String price;
            public String profit;

            public String getNickname() {
                return nickname;
            }

            public String getPrice() {
                return price;
            }

            public String getProfit() {
                return profit;
            }
        }
    }
}
