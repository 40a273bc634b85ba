package com.valtetor.dm78.cache

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheKeysTest {

    @Test
    fun buildKeyJoinsPartsAndSkipsNulls() {
        assertEquals("HOME_ZQ_3", CacheKeys.buildKey("HOME", null, "ZQ", "null", "3"))
        // The shared builder is cleared on each call, so a second key doesn't carry the first one.
        assertEquals("POST_12", CacheKeys.buildKey("POST", "12"))
        assertEquals("", CacheKeys.buildKey(null, "null"))
    }
}
