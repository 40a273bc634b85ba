// Stand-in for ShareSDK's QQ (friends) platform, which no registry serves: its name, by which ShareSDK hands it out.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
