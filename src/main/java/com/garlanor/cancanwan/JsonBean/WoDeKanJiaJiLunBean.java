package com.garlanor.cancanwan.JsonBean;

/**
 * One of the user's bargains (kanjia/record), built by WoDeKanJiaJiLuAnalysis.
 */
public class WoDeKanJiaJiLunBean {
    /**
     * The bargain record, opened by WoDeKanJiaJiLuXiangQingActivity.
     */
    public String id;
    public String kanjia_title;
    public String kanjia_id;
    /**
     * How many cuts the record has had.
     */
    public String num;
    public String maxprice;
    public String price;
    /**
     * The price after the cuts so far.
     */
    public String nowprice;
    /**
     * Integer text; below 2 the record can still be paid.
     */
    public String status;

    public WoDeKanJiaJiLunBean(String id, String kanjia_title, String kanjia_id, String num, String maxprice, String price, String nowprice, String status) {
        this.id = id;
        this.kanjia_title = kanjia_title;
        this.kanjia_id = kanjia_id;
        this.num = num;
        this.maxprice = maxprice;
        this.price = price;
        this.nowprice = nowprice;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getKanjia_title() {
        return kanjia_title;
    }

    public String getNum() {
        return num;
    }

    public String getMaxprice() {
        return maxprice;
    }

    public String getNowprice() {
        return nowprice;
    }

    public String getStatus() {
        return status;
    }
}
