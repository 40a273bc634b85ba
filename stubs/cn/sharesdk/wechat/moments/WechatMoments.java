// Stand-in for ShareSDK's WeChat Moments platform, which no registry serves: its name, by which ShareSDK hands it out.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
