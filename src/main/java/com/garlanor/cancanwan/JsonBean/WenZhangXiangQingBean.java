package com.garlanor.cancanwan.JsonBean;

import java.util.List;

/**
 * Description：社区文章详情（item/info），由 WenZhangXiangQingAnalysis 构造
 */
public class WenZhangXiangQingBean {
    public String id;
    public String title;
    public String add_time;
    public String uid;
    public String comments;
    public String hits;
    /**
     * Null when the author could not be read.
     */
    public user user;
    /**
     * The address of the article's text page.
     */
    public String infourl;
    /**
     * Holds the "shop" array: the shops the article names.
     */
    public List<shop> shoplist;
    /**
     * Holds the "comment" array.
     */
    public List<comment> commentlist;

    public WenZhangXiangQingBean(String id, String title, String add_time, String uid, String comments
            , String hits, user user, String infourl, List<shop> shoplist, List<comment> commentlist) {
        this.id = id;
        this.title = title;
        this.add_time = add_time;
        this.uid = uid;
        this.comments = comments;
        this.hits = hits;
        this.user = user;
        this.infourl = infourl;
        this.shoplist = shoplist;
        this.commentlist = commentlist;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getComments() {
        return comments;
    }

    public String getHits() {
        return hits;
    }

    public user getUser() {
        return user;
    }

    public String getInfourl() {
        return infourl;
    }

    public List<shop> getShoplist() {
        return shoplist;
    }

    public List<comment> getCommentlist() {
        return commentlist;
    }

    /**
     * The author of the article or of a comment. An inner, non-static class.
     */
    public class user {
        public String img;
        public String nickname;

        public user(String img, String nickname) {
            this.img = img;
            this.nickname = nickname;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * A shop the article names. An inner, non-static class.
     */
    public class shop {
        public String title;
        public String img;
        public String shop_id;

        public shop(String title, String img, String shop_id) {
            this.title = title;
            this.img = img;
            this.shop_id = shop_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getShop_id() {
            return shop_id;
        }
    }

    /**
     * A comment on the article. An inner, non-static class; user is null when the commenter could
     * not be read.
     */
    public class comment {
        public String id;
        public String info;
        public String uid;
        public String add_time;
        public user user;

        public comment(String id, String info, String uid, String add_time, user user) {
            this.id = id;
            this.info = info;
            this.uid = uid;
            this.add_time = add_time;
            this.user = user;
        }

        public String getInfo() {
            return info;
        }

        public String getAdd_time() {
            return add_time;
        }

        public user getUser() {
            return user;
        }
    }
}
