package com.garlanor.cancanwan.JsonBean;

/**
 * The 猜猜玩 round a shop runs (ccw/info), built by CaiCaiWanXiangQingAnalysis: its title, the
 * range a bid must fall in, its rules and its share page.
 */
public class CaiCaiWanXiangQingBean {
    public String title;
    public String price;
    public String maxprice;
    public String minprice;
    /**
     * The rules, one per whitespace-separated part.
     */
    public String abst;
    /**
     * A path starting with "/"; the share link is the API address without its trailing "/" plus this.
     */
    public String wapurl;

    public CaiCaiWanXiangQingBean(String title, String price, String maxprice, String minprice, String abst, String wapurl) {
        this.title = title;
        this.price = price;
        this.maxprice = maxprice;
        this.minprice = minprice;
        this.abst = abst;
        this.wapurl = wapurl;
    }

    public String getTitle() {
        return title;
    }

    public String getMaxprice() {
        return maxprice;
    }

    public String getMinprice() {
        return minprice;
    }

    public String getAbst() {
        return abst;
    }

    public String getWapurl() {
        return wapurl;
    }
}
