package com.garlanor.cancanwan.JsonBean;

/**
 * One shop card of the user (shop_card/index), built by WoDeZhongJiangJiLuActivity from id,
 * shop_id, score and the card's shop, in that order.
 */
public class WoDeZhongJiangJiLuBean {
    public String id;
    public String shop_id;
    /**
     * The card's balance.
     */
    public String score;
    /**
     * Null when the record's shop could not be read.
     */
    public Shop shop;

    public WoDeZhongJiangJiLuBean(String id, String shop_id, String score, Shop shop) {
        this.id = id;
        this.shop_id = shop_id;
        this.score = score;
        this.shop = shop;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getScore() {
        return score;
    }

    public Shop getShop() {
        return shop;
    }

    /**
     * An inner, non-static class: the caller builds it with outer.new Shop(title, img).
     */
    public class Shop {
        public String title;
        public String img;

        public Shop(String title, String img) {
            this.title = title;
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
