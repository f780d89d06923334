package com.garlanor.cancanwan.JsonBean;

/**
 * Description：订单列表（bill_order/index）的一项，由 PageShouYieTuiChongShangJia 构造
 */
public class DingDanBean {
    public String id;
    public String price;
    public String add_time;
    public String shop_id;
    /**
     * Kept as the text the server sends, for example "未评价".
     */
    public String status;
    /**
     * Null when the order's shop could not be read.
     */
    public shop shop;

    public DingDanBean(String id, String price, String add_time, String shop_id, String status, shop shop) {
        this.id = id;
        this.price = price;
        this.add_time = add_time;
        this.shop_id = shop_id;
        this.status = status;
        this.shop = shop;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getStatus() {
        return status;
    }

    public shop getShop() {
        return shop;
    }

    /**
     * An inner, non-static class: it is built with dingDanBean.new shop(title, img).
     */
    public class shop {
        public String title;
        public String img;

        public shop(String title, String img) {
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
