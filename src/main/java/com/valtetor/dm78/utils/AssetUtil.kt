/*
 * Reads a text asset into one string by appending each line with no separator, so line breaks are
 * lost; if opening or reading throws an IOException, whatever was read so far is returned, which
 * is an empty string when the open fails.
 */
package com.valtetor.dm78.utils

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AssetUtil {

    fun getAssetStr(context: Context, fileName: String): String {
        val result = StringBuilder()
        try {
            val manager = context.assets
            BufferedReader(InputStreamReader(manager.open(fileName))).use { file ->
                var line: String?
                while (file.readLine().also { line = it } != null) {
                    // readLine strips the line terminator and nothing replaces it, so an asset
                    // holding "a" and "b" on two lines yields "ab".
                    result.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result.toString()
    }
}
