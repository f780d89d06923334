package com.garlanor.cancanwan.JsonBean;

/**
 * Description：社区文章列表（item/index）的一篇文章，由 WenZhangAnalysis 构造
 */
public class WenZhangBean {
    public String id;
    public String title;
    public String img;
    public String add_time;
    public String uid;
    /**
     * The number of comments, as the text the server sends.
     */
    public String comments;
    /**
     * The number of views, as the text the server sends.
     */
    public String hits;
    public user user;

    public WenZhangBean(String id, String title, String img, String add_time, String uid
            , String comments, String hits, user user) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.add_time = add_time;
        this.uid = uid;
        this.comments = comments;
        this.hits = hits;
        this.user = user;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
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

    /**
     * The author. An inner, non-static class: it is built with bean.new user(img, nickname).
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
}
