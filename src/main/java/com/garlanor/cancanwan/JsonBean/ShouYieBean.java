package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Description：首页数据（index/homeV2 的 data），由 ShouYieAnalysis 构造。Each list is null when its
 * key was missing from the reply. The items are inner, non-static classes built with sy.new X(..).
 */
public class ShouYieBean {
    /**
     * The backend's cities, each with its areas; the city picker lists them.
     */
    public List<city> citylist;
    /**
     * The top banners.
     */
    public List<top> toplist;
    /**
     * The four ad tiles.
     */
    public List<ad> adlist;
    /**
     * The category shortcuts.
     */
    public List<cate> catelist;
    /**
     * The recommended shops.
     */
    public List<shop> shoplist;
    /**
     * The 猜猜玩 winners.
     */
    public List<ccw_record> ccw_recordlist;

    public ShouYieBean(List<city> citylist, List<top> toplist, List<ad> adlist, List<cate> catelist
            , List<shop> shoplist, List<ccw_record> ccw_recordlist) {
        this.citylist = citylist;
        this.toplist = toplist;
        this.adlist = adlist;
        this.catelist = catelist;
        this.shoplist = shoplist;
        this.ccw_recordlist = ccw_recordlist;
    }

    public List<city> getCitylist() {
        return citylist;
    }

    public List<top> getToplist() {
        return toplist;
    }

    public List<ad> getAdlist() {
        return adlist;
    }

    public List<cate> getCatelist() {
        return catelist;
    }

    public List<shop> getShoplist() {
        return shoplist;
    }

    /**
     * A city; id is the backend's city id, the one posted as city_id.
     */
    public class city {
        public String id;
        public String name;
        public List<area> arealist;

        public city(String id, String name, List<area> arealist) {
            this.id = id;
            this.name = name;
            this.arealist = arealist;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public class area {
        public String id;
        public String name;

        public area(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * A top banner: the "img" key is kept as imgurl.
     */
    public class top {
        public String imgurl;
        public module module;

        public top(String imgurl, module module) {
            this.imgurl = imgurl;
            this.module = module;
        }

        public String getImgurl() {
            return imgurl;
        }
    }

    /**
     * An ad tile: the "img" key is kept as imgurl; module is null when it could not be read.
     */
    public class ad {
        public String imgurl;
        public module module;

        public ad(String imgurl, module module) {
            this.imgurl = imgurl;
            this.module = module;
        }

        public String getImgurl() {
            return imgurl;
        }

        public module getModule() {
            return module;
        }
    }

    /**
     * Where a banner or ad leads: its title and the list's parameter.
     */
    public class module {
        public String title;
        public param param;

        public module(String title, param param) {
            this.title = title;
            this.param = param;
        }

        public String getTitle() {
            return title;
        }

        public param getParam() {
            return param;
        }
    }

    public class param {
        public String action;

        public param(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * A category shortcut: the "img" key is kept as imgurl.
     */
    public class cate {
        public String id;
        public String name;
        public String imgurl;

        public cate(String id, String name, String imgurl) {
            this.id = id;
            this.name = name;
            this.imgurl = imgurl;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgurl() {
            return imgurl;
        }
    }

    /**
     * A recommended shop: the "img" key is kept as imgurl.
     */
    public class shop {
        public String id;
        public String title;
        public String imgurl;
        public String address;
        public String tele;

        public shop(String id, String title, String imgurl, String address, String tele) {
            this.id = id;
            this.title = title;
            this.imgurl = imgurl;
            this.address = address;
            this.tele = tele;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getAddress() {
            return address;
        }

        public String getTele() {
            return tele;
        }
    }

    /**
     * A 猜猜玩 winner: who and how much.
     */
    public class ccw_record {
        public String nickname;
        public String price;

        public ccw_record(String nickname, String price) {
            this.nickname = nickname;
            this.price = price;
        }
    }
}
