package com.garlanor.cancanwan.JsonBean;

/**
 * The sign-in page's window.shareData, read from its WebView: what a share of that page sends.
 */
public class SharePOJO {
    public String content;
    public String title;
    public String link;
    /**
     * A plain image address, opened as it comes.
     */
    public String img;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }
}
