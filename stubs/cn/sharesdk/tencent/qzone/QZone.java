// Stand-in for ShareSDK's QQ Zone platform, which no registry serves: its name, by which ShareSDK hands it out.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
