package com.garlanor.cancanwan.JsonBean;

/**
 * One kept shop of user_record/index, built by WoDeShouCangActivity from the item's title,
 * address, tele, img and id. A plain holder, not a BaseBean.
 */
public class WoDeShouCangBean {
    public String name;
    public String di_zhi;
    public String dian_hua;
    public String img;
    public String id;

    /**
     * Argument order is title, address, tele, img, id, as the screen reads them.
     */
    public WoDeShouCangBean(String name, String di_zhi, String dian_hua, String img, String id) {
        this.name = name;
        this.di_zhi = di_zhi;
        this.dian_hua = dian_hua;
        this.img = img;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDi_zhi() {
        return di_zhi;
    }

    public String getDian_hua() {
        return dian_hua;
    }

    public String getImg() {
        return img;
    }

    public String getId() {
        return id;
    }
}
