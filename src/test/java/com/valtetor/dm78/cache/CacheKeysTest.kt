package com.valtetor.dm78.cache

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: the manifest's DmApplication is not built yet.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheKeysTest {

    @Test
    fun buildKeyJoinsPartsAndSkipsNulls() {
        assertEquals("HOME_ZQ_3", CacheKeys.buildKey("HOME", null, "ZQ", "null", "3"))
        // The shared builder is cleared on each call, so a second key doesn't carry the first one.
        assertEquals("POST_12", CacheKeys.buildKey("POST", "12"))
        assertEquals("", CacheKeys.buildKey(null, "null"))
    }
}
