package com.garlanor.cancanwan.JsonBean;

/**
 * One bargain of the list (kanjia/lists), built by KanJiaAnalysis.
 */
public class KanJiaBean {
    public String id;
    public String title;
    /**
     * The end time as the server sends it; KanJiaItemsAdapter reads the field itself.
     */
    public String etime;
    /**
     * How many have bargained.
     */
    public String num;
    /**
     * The original price.
     */
    public String maxprice;
    /**
     * The lowest price a bargain can reach.
     */
    public String minprice;
    public String shop_id;
    public String img;

    public KanJiaBean(String id, String title, String etime, String num, String maxprice, String minprice, String shop_id, String img) {
        this.id = id;
        this.title = title;
        this.etime = etime;
        this.num = num;
        this.maxprice = maxprice;
        this.minprice = minprice;
        this.shop_id = shop_id;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    /**
     * Returns maxprice, under the name KanJiaItemsAdapter calls.
     */
    public String getMaxdprice() {
        return maxprice;
    }

    public String getMinprice() {
        return minprice;
    }

    public String getImg() {
        return img;
    }
}
