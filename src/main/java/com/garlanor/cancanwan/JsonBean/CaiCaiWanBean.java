package com.garlanor.cancanwan.JsonBean;

/**
 * One 猜猜玩 round of the list (ccw/lists), built by CaiCaiWanAnalysis.
 */
public class CaiCaiWanBean {
    public String id;
    public String shop_id;
    /**
     * The amount the round needs, as decimal text such as "100.00".
     */
    public String price;
    /**
     * The amount still missing, as decimal text.
     */
    public String s_price;
    /**
     * The amount already bid, as decimal text.
     */
    public String e_price;
    public String img;
    public String title;

    public CaiCaiWanBean(String id, String shop_id, String price, String s_price, String e_price, String img, String title) {
        this.id = id;
        this.shop_id = shop_id;
        this.price = price;
        this.s_price = s_price;
        this.e_price = e_price;
        this.img = img;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getPrice() {
        return price;
    }

    public String getS_price() {
        return s_price;
    }

    public String getE_price() {
        return e_price;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
