package com.valtetor.dm78

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.splash.view.activity.AdverActivity
import com.valtetor.dm78.ui.splash.view.activity.GuideActivity
import com.valtetor.dm78.ui.splash.view.activity.SplashActivity
import com.valtetor.dm78.widgets.UserAgreeDlgFragment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): the app from the manifest's launcher under its DmApplication, against the stand-in server,
 * with only a user's part: agree in the privacy dialog, swipe the guide to its last page and enter, stay on the main
 * screen; then two later starts, whose ad screens count down to the main screen (the second shows the ad that the
 * first run downloaded). Each screen is written to target/start-screens (build/app/target/start-screens): a PNG drawn
 * with Robolectric's native graphics and the texts that show on it.
 *
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val screens = File("target/start-screens")
    private var count = 0

    @Test
    fun start() {
        StandIn.start()
        screens.deleteRecursively()
        screens.mkdirs()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Host.idle()
        write(splash, "privacy-dialog")
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<UserAgreeDlgFragment>().single()
        Host.tap(dialog.requireDialog().findViewById<TextView>(R.id.tv_agree))

        val guide = Host.followTo(GuideActivity::class.java)
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        for (page in 1..4) {
            write(guide, "guide-$page")
            if (page < 4) Host.swipeToNext(pager)
        }
        Host.tap(guide.findViewById<TextView>(R.id.btn_enter))
        stayOnTheMainScreen()

        for (start in listOf("second", "third")) {
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            write(Host.followTo(AdverActivity::class.java), "$start-start-ad")
            stayOnTheMainScreen()
        }
    }

    private fun stayOnTheMainScreen() {
        val main = Host.followTo(MainV2Activity::class.java, 10_000)
        Host.followAll()
        Host.idle(4_000)
        write(main, "main-screen")
    }

    /** The activity's windows, its dialogs over it where their gravity puts them, and the texts that show. */
    private fun write(activity: Activity, name: String) {
        Host.idle(500)
        val file = File(screens, "%02d-%s".format(++count, name))
        val screen = activity.window.decorView
        val windows = Host.windows(activity).sortedBy { it !== screen }
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows) {
            val params = window.layoutParams as WindowManager.LayoutParams
            if (window !== screen && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val x = when (params.gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT -> 0
                Gravity.RIGHT -> screen.width - window.width
                else -> if (window === screen) 0 else (screen.width - window.width) / 2
            }
            val y = when (params.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> 0
                Gravity.BOTTOM -> screen.height - window.height
                else -> if (window === screen) 0 else (screen.height - window.height) / 2
            }
            canvas.save()
            canvas.translate(x.toFloat(), y.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        File("$file.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File("$file.txt").writeText(Host.texts(activity).joinToString("\n", postfix = "\n"))
        println("start: wrote $file.png and .txt (${activity.javaClass.simpleName})")
    }
}
