// Stand-in for ShareSDK's Platform, which no registry serves: only what this project calls.
// The platforms' own SDK parts and client apps are not here, so no client is ever valid and no account is ever
// authorized: share and authorize report onError to the listener at once, and nothing is sent.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener platformActionListener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    /** true: authorize through the web page rather than the platform's client. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    /** Forgets the authorized account; none is kept here. */
    public void removeAccount(boolean removeCookie) {
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING, "authorize");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, "share");
    }

    private void fail(int action, String what) {
        if (platformActionListener != null) {
            platformActionListener.onError(this, action,
                    new IllegalStateException(getName() + ": cannot " + what + ", the platform is not available"));
        }
    }

    /** What to share, by name. */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }

        private String string(String key) {
            return (String) params.get(key);
        }

        public String getTitle() { return string("title"); }
        public void setTitle(String title) { params.put("title", title); }

        public String getTitleUrl() { return string("titleUrl"); }
        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

        public String getText() { return string("text"); }
        public void setText(String text) { params.put("text", text); }

        public String getImageUrl() { return string("imageUrl"); }
        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

        public String getImagePath() { return string("imagePath"); }
        public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }

        public String getSite() { return string("site"); }
        public void setSite(String site) { params.put("site", site); }

        public String getSiteUrl() { return string("siteUrl"); }
        public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }

        public String getUrl() { return string("url"); }
        public void setUrl(String url) { params.put("url", url); }

        public String getFilePath() { return string("filePath"); }
        public void setFilePath(String filePath) { params.put("filePath", filePath); }

        public int getShareType() {
            Object type = params.get("shareType");
            return type == null ? 0 : (Integer) type;
        }
        public void setShareType(int shareType) { params.put("shareType", shareType); }
    }
}
