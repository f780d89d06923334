/*
 * Holds one shop of the shop list as public String fields, set once by the constructor, with a
 * getter for each. The constructor takes its values in a fixed order: id, img, title, address,
 * tele, discount, distance, remark. Swapping two arguments still compiles but mislabels them.
 */
package com.garlanor.cancanwan.JsonBean;

/**
 * Description：商家列表（shop/index）的一项，由 ModeAnalysis 构造。Every field is a String;
 * remark is null when the item has no "remark" key.
 */
public class ModeBean {
    public String id;
    public String img;
    public String title;
    public String address;
    public String tele;
    public String discount;
    public String distance;
    public String remark;

    /**
     * Stores each argument as given, with no check or trimming, so a null or empty String reaches
     * the getters unchanged.
     */
    public ModeBean(String id, String img, String title, String address, String tele
            , String discount, String distance, String remark) {
        this.id = id;
        this.img = img;
        this.title = title;
        this.address = address;
        this.tele = tele;
        this.discount = discount;
        this.distance = distance;
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getTele() {
        return tele;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDistance() {
        return distance;
    }

    public String getRemark() {
        return remark;
    }
}
