package com.valtetor.dm78.bean.local;

/**
 * The share url the post page gave, kept to be sent with a later collect request.
 */
public class PostCollectBean {

    private String url;

    public PostCollectBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
