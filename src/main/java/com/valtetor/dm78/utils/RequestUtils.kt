/*
 * Wraps local image files into OkHttp multipart parts, all sent under the form field `upload` with
 * content type image/jpeg whatever the actual file format is.
 */
package com.valtetor.dm78.utils

import com.valtetor.dm78.bean.PicLocalInfoBean
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

object RequestUtils {

    fun filesToMultipartList(urls: List<PicLocalInfoBean>, upload: String): List<MultipartBody.Part> {
        val files = mutableListOf<MultipartBody.Part>()

        for (url in urls) {
            // The part's file name is the last segment of `localPath`. An empty input list gives
            // an empty result.
            val file = File(url.localPath)
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            files.add(MultipartBody.Part.createFormData(upload, file.name, requestBody))
        }

        return files
    }

    fun fileToMultipart(bean: PicLocalInfoBean, upload: String): MultipartBody.Part {

            val file = File(bean.localPath)
            // The body is tied to the File itself, so a missing file shows up only when the
            // request is written.
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            return MultipartBody.Part.createFormData(upload, file.name, requestBody)

    }
}
