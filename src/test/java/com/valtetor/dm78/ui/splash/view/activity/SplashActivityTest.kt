package com.valtetor.dm78.ui.splash.view.activity

import android.os.Looper
import com.valtetor.dm78.widgets.UserAgreeDlgFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The manifest's launcher activity, started with the manifest's Application (DmApplication).
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun freshInstallShowsThePrivacyDialogFirst() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<UserAgreeDlgFragment>().single()
        assertTrue(dialog.dialog!!.isShowing)
        // The app isn't entered before an answer.
        assertFalse(activity.isFinishing)
    }
}
