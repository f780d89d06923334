/*
 * Holds a total string and a list of ccw entries, each with its own list of record_ entries of
 * price and time strings. ccw and record_ are inner, non-static classes, so creating one needs an
 * enclosing WoDeCaiCaiWanJiLuBean instance, though neither reads that instance's fields. Lists are
 * stored and returned by reference, not copied.
 */
package com.garlanor.cancanwan.JsonBean;

import java.util.List;

public class WoDeCaiCaiWanJiLuBean {
    public String allwinprice;
    /**
     * Stored as passed, so later changes the caller makes to the list show through getCcwlist.
     */
    public List<ccw> ccwlist;

    public WoDeCaiCaiWanJiLuBean(String allwinprice, List<ccw> ccwlist) {
        this.allwinprice = allwinprice;
        this.ccwlist = ccwlist;
    }

    public String getAllwinprice() {
        return allwinprice;
    }

    public void setAllwinprice(String allwinprice) {
        this.allwinprice = allwinprice;
    }

    public List<ccw> getCcwlist() {
        return ccwlist;
    }

    public void setCcwlist(List<ccw> ccwlist) {
        this.ccwlist = ccwlist;
    }

    /**
     * Declared without static, so instances are created as outer.new ccw(...).
     */
    public class ccw {
        public String ccw_id;
        public String ccw_title;
        public String shop_id;
        /**
         * This entry's own record list; it is null only if the constructor was given null.
         */
        public List<record_>recordlist;
        public String isopen;
        public String msg;

        public ccw(String ccw_id, String ccw_title, String shop_id
                , List<record_> recordlist, String isopen, String msg) {
            this.ccw_id = ccw_id;
            this.ccw_title = ccw_title;
            this.shop_id = shop_id;
            this.recordlist = recordlist;
            this.isopen = isopen;
            this.msg = msg;
        }

        public String getCcw_id() {
            return ccw_id;
        }

        public void setCcw_id(String ccw_id) {
            this.ccw_id = ccw_id;
        }

        public String getCcw_title() {
            return ccw_title;
        }

        public void setCcw_title(String ccw_title) {
            this.ccw_title = ccw_title;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public List<record_> getRecordlist() {
            return recordlist;
        }

        public void setRecordlist(List<record_> recordlist) {
            this.recordlist = recordlist;
        }

        public String getIsopen() {
            return isopen;
        }

        public void setIsopen(String isopen) {
            this.isopen = isopen;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Also inner and non-static, created the same way as ccw; price and add_time stay strings.
     */
    public class record_ {
        public String price;
        public String add_time;

        public record_(String price, String add_time) {
            this.price = price;
            this.add_time = add_time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
