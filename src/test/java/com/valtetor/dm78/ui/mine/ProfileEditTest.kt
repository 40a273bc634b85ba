/*
 * Gives the phone a solid red photo, logs in, changes the avatar and the nickname from the profile
 * screen, and checks that the Mine tab shows both. The avatar check reads no URL. Instead it draws
 * the tab's avatar view into a bitmap and compares the centre pixel with the photo's colour within
 * a tolerance, which relies on native graphics mode to draw real pixels. The rename first tries a
 * name already taken and then a one-character name, and each gets its toast. Only the third name
 * closes the rename screen.
 */
package com.valtetor.dm78.ui.mine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.CommunitySteps
import com.valtetor.dm78.testing.MineSteps
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.mine.userdata.view.activity.ChangeUserNameActivity
import com.valtetor.dm78.ui.mine.userdata.view.activity.UserDataActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

// J25: edit my profile: a new avatar picked from the phone's photos, a new nickname (and the names refused).
@RunWith(AppProcessRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileEditTest {

    @Before
    fun standIn() = StandIn.start()

    /** The colour at the middle of a view, as it draws. */
    private fun middleColor(view: View): Int {
        // Draws the view at its laid-out size. A view not yet laid out has width 0, and
        // createBitmap throws on a zero size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(view.width / 2, view.height / 2)
    }

    /**
     * Compares the red, green and blue bytes, each allowed to differ by less than 24, so resampled
     * pixels still match; alpha is ignored. For a red channel of 0xCC, a reading of 0xB8 (a
     * difference of 20) passes, while 0xB0 (a difference of 28) fails.
     */
    private fun near(expected: Int, actual: Int) = listOf(16, 8, 0)
        .all { abs((expected shr it and 0xff) - (actual shr it and 0xff)) < 24 }

    private fun rename(screen: ChangeUserNameActivity, name: String) {
        Host.type(AccountSteps.editTextIn(screen.findViewById(R.id.input_clear_view)), name)
        Host.tap(screen.findViewById(R.id.input_login_btn_view))
        // The half-second idle gives a refusal toast time to appear before the caller reads
        // lastToast.
        Host.idle(500)
    }

    @Test
    fun aNewAvatarAndANewNicknameShowOnTheMineTab() {
        val red = Color.rgb(0xCC, 0x22, 0x33)
        CommunitySteps.phoneHasPhoto("相机", "IMG_0001.jpg", 400, 300, red, allowed = false)
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800009001", "lin9001")
        MineSteps.openMineTab(main)
        assertFalse(MineSteps.redDotShows(main))
        val data = MineSteps.openCard(main, R.id.view_user_mask, UserDataActivity::class.java)
        Host.leave(main)

        Host.tap(data.findViewById(R.id.con_avatar))
        Host.followAll()
        Host.tapText(data, "从相册选择")
        Host.follow()
        CommunitySteps.pickPhotos(data, "相机", 0)
        MineSteps.cropAsAsked(data)
        Host.waitUntil("the upload") { Host.lastToast() == "头像修改成功" }

        Host.tap(data.findViewById(R.id.con_user_name))
        val change = Host.followTo(ChangeUserNameActivity::class.java)
        Host.leave(data)
        rename(change, "模玩老张")
        // The taken name's toast is waited for, while the one-character name's toast is asserted
        // directly after rename's idle.
        Host.waitUntil("the refusal") { Host.lastToast() == "该用户名已被使用" }
        rename(change, "林")
        assertEquals("用户名长度不符合要求", Host.lastToast())
        rename(change, "小林爱高达")
        Host.waitUntil("the rename") { change.isFinishing }
        assertEquals("昵称修改成功", Host.lastToast())
        Host.comeBack(data)
        // The profile screen must show the new nickname once it is resumed.
        Host.waitFor(data, "小林爱高达")

        Host.back(data)
        Host.comeBack(main)
        // Polls because the tab may not show the new name right after it resumes; the text is
        // compared as a CharSequence.
        Host.waitUntil("the Mine tab's new nickname") { main.findViewById<TextView>(R.id.tv_user_name).text == "小林爱高达" }
        val avatar = main.findViewById<View>(R.id.user_center_msg_view).findViewById<View>(R.id.iv_avatar)
        // Polls until the avatar view draws the uploaded image, judged by its centre colour being
        // near the photo's red.
        Host.waitUntil("the Mine tab's new avatar") { near(red, middleColor(avatar)) }
        assertTrue(Host.texts(main).contains("ID：9001"))
    }
}
