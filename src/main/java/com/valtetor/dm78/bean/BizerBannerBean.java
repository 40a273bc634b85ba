/*
 * Holds a banner's title and two URL strings with plain accessors. Equality and hashing use only
 * originUrl and title, so two beans that differ only in realUrl are equal and hash alike; null is
 * accepted in either compared field.
 */
package com.valtetor.dm78.bean;

public class BizerBannerBean  {

    private String title;
    private String realUrl;
    private String originUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // o must be exactly BizerBannerBean, since the class literal is compared rather than
        // this.getClass(), so a subclass instance is rejected unless it is the same object.
        if (o == null || BizerBannerBean.class != o.getClass()) return false;
        BizerBannerBean dataBean = (BizerBannerBean) o;
        if (originUrl == null ? dataBean.originUrl != null : !originUrl.equals(dataBean.originUrl)) {
            return false;
        }
        if (title == null ? dataBean.title != null : !title.equals(dataBean.title)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        int result = 0;

        // Same fields as equals, in order originUrl then title. Example: originUrl "a" (hash 97)
        // and title null give 0*31+97 = 97, then 97*31+0 = 3007.
        result = result * 31 + (originUrl == null ? 0 : originUrl.hashCode());
        result = result * 31 + (title == null ? 0 : title.hashCode());
        return result;
    }
}
