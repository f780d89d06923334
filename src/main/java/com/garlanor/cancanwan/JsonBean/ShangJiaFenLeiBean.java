package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Description：商家分类（shop/cate）的一个大类及其小类，由 ShangJiaFenLeiAnalysis 构造
 */
public class ShangJiaFenLeiBean {
    public String id;
    public String name;
    public String img;
    /**
     * Holds the "cate_2" array. The field name differs from the key.
     */
    public List<cate_2> listcate_2;

    public ShangJiaFenLeiBean(String id, String name, String img, List<cate_2> listcate_2) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.listcate_2 = listcate_2;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<cate_2> getListcate_2() {
        return listcate_2;
    }

    /**
     * A sub-category. An inner, non-static class: it is built with sjfl.new cate_2(id, name, img).
     */
    public class cate_2 {
        public String id;
        public String name;
        public String img;

        public cate_2(String id, String name, String img) {
            this.id = id;
            this.name = name;
            this.img = img;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
