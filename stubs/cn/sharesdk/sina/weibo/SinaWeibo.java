// Stand-in for ShareSDK's Sina Weibo platform, which no registry serves: its name, by which ShareSDK hands it out.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
