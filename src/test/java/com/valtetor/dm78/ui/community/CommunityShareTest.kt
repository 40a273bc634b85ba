package com.valtetor.dm78.ui.community

import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.CommunitySteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.mine.detail.view.UserCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J43 share a user's page through ShareSDK's stand-in, whose platforms have no client here. (The post page's share
// dialog: CommunityPostTest; the product page's: CtDetailWebActivityTest.)
@RunWith(AppProcessRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommunityShareTest {

    @Before
    fun standIn() = StandIn.start()

    @Test
    fun shareAUserPage() {
        val main = AccountSteps.openMainScreen()
        CommunitySteps.openCommunity(main)
        // The author's avatar on a post opens the author's page; its share offers the platforms.
        CommunitySteps.tapInRow(main, "HG 新生高达 改色涂装", R.id.iv_avatar)
        val user = Host.followTo(UserCenterActivity::class.java)
        Host.waitFor(user, "手办少女")
        Host.tap(user.findViewById(R.id.iv_option_point))
        assertTrue(Host.texts(user).containsAll(listOf("微信", "朋友圈", "QQ好友", "QQ空间", "新浪微博")))
        // Moments go through ShareSDK, which has no client here: the share fails.
        Host.tapText(user, "朋友圈")
        Host.idle(500)
        assertEquals("分享失败", Host.lastToast())
    }
}
