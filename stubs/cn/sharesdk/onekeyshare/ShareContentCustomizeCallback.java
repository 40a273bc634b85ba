// Stand-in for ShareSDK OnekeyShare's ShareContentCustomizeCallback, which no registry serves: lets the caller fill
// in the share parameters for the platform the user picked.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
