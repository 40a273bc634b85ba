package com.valtetor.dm78.ui.community

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.CommunitySteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MineSteps
import com.valtetor.dm78.testing.PageScript
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.gallary.ImageGalleryActivity
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.ui.publish.view.activity.PublishActivity2
import com.valtetor.dm78.widgets.EtShowTxtLimitView
import com.valtetor.dm78.widgets.ReplyEmojiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J16 a reply with photos, J17 publish a post with a related product (and delete it, J15), J38 feedback, J42 view and
// save pictures.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommunityWriteTest {

    @Before
    fun standIn() = StandIn.start()

    private fun replyBox(page: PostDetailWebActivity2) = page.findViewById<ReplyEmojiView>(R.id.reply_emoji_view)

    /** Types the reply and sends it with the keyboard's send key. */
    private fun sendReply(page: PostDetailWebActivity2, text: String) {
        val input = replyBox(page).findViewById<EditText>(R.id.et_input_msg)
        Host.type(input, text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        Host.idle(800)
    }

    @Test
    fun replyToAPostWithAPhotoSeenInItsNextRead() {
        CommunitySteps.phoneHasPhoto("Camera", "gundam.png", 320, 240, Color.BLUE)
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000001", "zhang123")
        CommunitySteps.openCommunity(main)
        CommunitySteps.tapTab(main, "HG 新生高达 改色涂装")
        val page = Host.followTo(PostDetailWebActivity2::class.java)
        val script = PageScript(page)
        script.waitFor("配色很漂亮！")
        // The page's reply button: the reply box opens.
        script.tap("回复")
        assertTrue(replyBox(page).isShown)
        // An empty reply: the app's own message.
        sendReply(page, "")
        assertEquals("请输入内容", Host.lastToast())
        // A photo from the phone, uploaded at once.
        script.tap("回复")
        Host.tap(replyBox(page).findViewById(R.id.con_select_photo))
        CommunitySteps.pickPhotos(page, "Camera", 0)
        Host.waitUntil("the upload") { Host.lastToast() == "图片上传完成" }
        sendReply(page, "涂装教程求分享")
        // The reply's answer reloads the page: the reply shows last, with its picture.
        script.waitFor("涂装教程求分享")
        val src = script.pictures.last()
        assertTrue(src, src.startsWith("http://img-cdn.example/upload/"))
        // The picture comes back as uploaded: the phone's photo.
        val picture = java.net.URL(src).openStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(listOf(320, 240, Color.BLUE), listOf(picture.width, picture.height, picture.getPixel(0, 0)))
    }

    @Test
    fun publishAPostWithAPhotoClassifyAndTopicThenDeleteIt() {
        CommunitySteps.phoneHasPhoto("Camera", "zaku.png", 300, 400, Color.GREEN)
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000001", "zhang123")
        CommunitySteps.openCommunity(main)
        Host.tapText(main, "发布")
        val publish = Host.followTo(PublishActivity2::class.java)
        val title = publish.findViewById<EtShowTxtLimitView>(R.id.et_title_show_txt_limit_view).getEtView()
        // The hot boards' tags stand under the board chooser, not over it.
        val chooser = publish.findViewById<View>(R.id.publish_common_select_board)
        fun top(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }[1]
        assertTrue(top(publish.findViewById(R.id.flow_layout_board)) >= top(chooser) + chooser.height)
        // No title: the app's own message.
        Host.tap(publish.findViewById(R.id.tv_finish))
        assertEquals("请输入标题", Host.lastToast())
        Host.type(title, "扎古 改件试做")
        Host.type(publish.findViewById<TextView>(R.id.et_content), "自制了一套改件，欢迎指点。")
        // The board from the board dialog; it has classifies, so one is needed: the one picked under the board
        // before (手办交流's 开箱) doesn't count, and nothing is sent.
        Host.tap(publish.findViewById(R.id.publish_common_select_board))
        Host.waitFor(publish, "机甲合金")
        Host.tapText(publish, "手办交流")
        Host.tap(publish.findViewById(R.id.publish_common_select_classify))
        Host.tapText(publish, "开箱")
        Host.tap(publish.findViewById(R.id.publish_common_select_board))
        Host.waitFor(publish, "机甲合金")
        Host.tapText(publish, "高达模型")
        Host.tap(publish.findViewById(R.id.tv_finish))
        assertEquals("请选择主题分类", Host.lastToast())
        assertFalse(publish.isFinishing)
        Host.tap(publish.findViewById(R.id.publish_common_select_classify))
        Host.tapText(publish, "晒图")
        // A topic from the topic dialog's search.
        Host.tap(publish.findViewById(R.id.publish_select_topic))
        Host.type(CommunitySteps.find(publish, R.id.et_input_view), "改造")
        Host.idle(1500)
        Host.waitFor(publish, "高达改造")
        Host.tapText(publish, "高达改造")
        // A related product from the product dialog's search.
        Host.tap(publish.findViewById(R.id.publish_select_item))
        Host.type(CommunitySteps.find(publish, R.id.et_input_view), "沙扎比")
        Host.idle(1500)
        Host.waitFor(publish, "RG 沙扎比")
        Host.tapText(publish, "RG 沙扎比")
        assertEquals("1/3", publish.findViewById<TextView>(R.id.tv_single_item_limit).text.toString())
        // A photo, then the preview of it (J42).
        val photos = publish.findViewById<RecyclerView>(R.id.recy_photos)
        Host.tap(photos.getChildAt(0))
        CommunitySteps.pickPhotos(publish, "Camera", 0)
        Host.waitUntil("the upload") { Host.lastToast() == "图片上传完成" }
        Host.tap(photos.getChildAt(0))
        val gallery = Host.followTo(ImageGalleryActivity::class.java)
        assertEquals(1, gallery.imageUrls!!.size)
        CommunitySteps.leave(gallery)

        Host.tap(publish.findViewById(R.id.tv_finish))
        Host.waitUntil("the publish screen to close") { publish.isFinishing }
        assertEquals("发布成功", Host.lastToast())
        // The board's list shows it first, with its topic.
        Host.waitFor(main, "扎古 改件试做")
        val row = Host.texts(CommunitySteps.rowWithText(main, "扎古 改件试做"))
        assertTrue(row.toString(), row.containsAll(listOf("模玩老张", "自制了一套改件，欢迎指点。", "高达模型", "高达改造")))
        // Its page's post carries the related product.
        Host.tapText(main, "扎古 改件试做")
        val page = Host.followTo(PostDetailWebActivity2::class.java)
        PageScript(page).waitFor("扎古 改件试做", "RG 沙扎比")
        CommunitySteps.leave(page)

        // One's own post offers delete in its options; deleted, it leaves the list.
        CommunitySteps.tapInRow(main, "扎古 改件试做", R.id.view_option_mask)
        Host.tapText(main, "删除")
        Host.waitUntil("the delete") { "扎古 改件试做" !in Host.texts(main) }
        assertEquals("帖子已删除", Host.lastToast())
    }

    @Test
    fun feedbackOpensTheFeedbackThreadAndAReplyIsStored() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000003", "mecha789")
        MineSteps.openMineTab(main)
        Host.tapText(main, "意见反馈")
        val page = Host.followTo(PostDetailWebActivity2::class.java)
        val script = PageScript(page)
        script.waitFor("意见反馈专帖")
        script.tap("回复")
        sendReply(page, "希望支持横屏浏览图片")
        script.waitFor("希望支持横屏浏览图片")
    }

    @Test
    fun picturesOfAPageInTheGalleryAndSaved() {
        val main = AccountSteps.openMainScreen()
        CommunitySteps.openCommunity(main)
        CommunitySteps.tapTab(main, "HG 新生高达 改色涂装")
        val page = Host.followTo(PostDetailWebActivity2::class.java)
        val script = PageScript(page)
        script.waitFor("HG 新生高达 改色涂装")
        script.tapPicture(1)
        val gallery = Host.followTo(ImageGalleryActivity::class.java)
        assertEquals(listOf("http://img-cdn.example/thread/8003a_640x480.png", "http://img-cdn.example/thread/8003b_480x640.png"),
            gallery.imageUrls)
        // Long press, "save": the picture goes to the phone's pictures.
        val pager = gallery.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        assertEquals(1, pager.currentItem)
        Host.settle(gallery.window.decorView)
        CommunitySteps.focus(gallery)
        CommunitySteps.longPress((0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.getGlobalVisibleRect(android.graphics.Rect()) })
        Host.idle()
        Host.tapText(gallery, "保存图片")
        Host.followAll()
        Host.waitUntil("the save") { Host.lastToast() == "保存成功" }
        val saved = java.io.File(android.os.Environment.getExternalStorageDirectory(), "dm78").listFiles()!!
            .filter { it.name.endsWith(".jpg") }.single()
        val size = BitmapFactory.decodeFile(saved.path).let { it.width to it.height }
        assertEquals(480 to 640, size)
    }

    @Test
    fun loggedOutTheReplyButtonOpensLogin() {
        val main = AccountSteps.openMainScreen()
        CommunitySteps.openCommunity(main)
        CommunitySteps.tapTab(main, "HG 新生高达 改色涂装")
        val page = Host.followTo(PostDetailWebActivity2::class.java)
        val script = PageScript(page)
        script.waitFor("配色很漂亮！")
        script.tap("回复")
        Host.followTo(LoginRegisterHomeActivity::class.java)
        assertFalse(replyBox(page).isShown)
    }
}
