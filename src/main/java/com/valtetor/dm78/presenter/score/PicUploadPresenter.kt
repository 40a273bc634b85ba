/*
 * Uploads local pictures one at a time on a presenter coroutine job and keeps the successful ones,
 * with their server id or image URL, in selectedPics. uploadPics and uploadImages each copy the
 * input list. Each then hands launchUploads a request function that runs on IO and a success
 * callback that fills picId or imgUrl and records the bean. launchUploads runs the uploads
 * strictly in order and reports each failure through view.showPicLocalInfo. It counts finished
 * pictures and hides loading after the last one. The string builders then read selectedPics, and
 * detachView cancels the running job.
 */
package com.valtetor.dm78.presenter.score

import com.google.gson.reflect.TypeToken
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.bean.UploadPicBeanCtData
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.common.coroutine.UploadScope
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.pic.PicLocalView
import com.valtetor.dm78.utils.RequestUtils
import com.valtetor.dm78.utils.TLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 功能介绍: 图片上传接口presenter
 */
class PicUploadPresenter(view: PicLocalView) : BasePresenter<PicLocalView>(view) {

    //记录上传的图片做点评的图片id
    private val selectedPics = ArrayList<PicLocalInfoBean>()

    //协程掉用的job管理者
    private val uploadScope = UploadScope()
    /**
     * Holds the latest launchUploads job so detachView can cancel it. A new call overwrites this
     * reference without cancelling the earlier job.
     */
    private var uploadJob: Job? = null

    // 已处理完成的图片数量
    private var finishedCount = 0

    /**
     * Cancelling the job stops later rounds, so no view callbacks run once the view is detached.
     */
    override fun detachView() {
        super.detachView()
        uploadJob?.cancel()
        uploadJob = null
    }

    /**
     * Returns the live list itself, so changes made by callers affect the strings built later.
     */
    fun getSelectedPics() = selectedPics

    fun clearSelected() {
        selectedPics.clear()
    }

    fun removePic(picLocalInfoBean: PicLocalInfoBean?) {
        picLocalInfoBean?.also { selectedPics.remove(it) }
    }

    /**
     * Each id is followed by a comma, including the last one: ids 5 and 9 give "5,9,", and an
     * empty selection gives "".
     */
    fun getPicIdsString(): String {
        val picIdsBuilder = StringBuilder()
        selectedPics.map { bean ->
            picIdsBuilder.append(bean.picId)
            picIdsBuilder.append(",")
        }
        return picIdsBuilder.toString()
    }

    /**
     * Wraps each URL in an img tag with no separator, so two pictures give two adjacent tags.
     */
    fun getImgUrlsString(): String {
        val picIdsBuilder = StringBuilder()
        selectedPics.map { bean ->
            picIdsBuilder.append("<img src=\"")
            picIdsBuilder.append(bean.imgUrl)
            picIdsBuilder.append("\">")
        }
        return picIdsBuilder.toString()
    }

    /**
     * 上传图片，记录返回的图片id和地址
     */
    fun uploadPics(scoreId: String, picLists: List<PicLocalInfoBean>) {
        // Copies the input so the loop works on a fixed snapshot even if the caller's list changes
        // later.
        val tempList = ArrayList<PicLocalInfoBean>()
        tempList.addAll(picLists)
        launchUploads(tempList, { picBean ->
                //io线程池 上传图片
                parseResponse<UploadPicBeanCtData>(
                    ApiClient.getQuaternaryApiService().uploadPics(
                        scoreId, RequestUtils.fileToMultipart(
                            picBean,
                            "uploadFile[]"
                        )
                    ).execute()
                )
            }) { data, lPicBean ->
                //解析返回的图片id和地址
                if (data.isNotEmpty()) {
                    // The first element is serialized back to JSON and parsed as
                    // UploadPicBeanCtData, because the generic parse in parseResponse does not
                    // know the element type.
                    val uploadPicBean: UploadPicBeanCtData? =
                        AccountManager.instance?.gson?.fromJson(
                            AccountManager.instance?.gson?.toJson(data[0]),
                            UploadPicBeanCtData::class.java
                        )
                    lPicBean.picId = uploadPicBean?.id
                    lPicBean.imgUrl = uploadPicBean?.image ?: ""
                }
                // Pictures are added only through this success callback, so failed uploads never
                // enter selectedPics.
                selectedPics.add(lPicBean)
            }
    }

    /**
     * 批量顺序执行上传任务时可以使用的通用模板方法
     * @param DataType   结果类型
     * @param func      执行函数   此执行函数在协程中，可以不切换线程即可进行加载过程 (scope 为 Dispatchers.IO)
     * @param effect    执行成功后的回调函数
     */
    fun <DataType> launchUploads(
        lPicBean: MutableList<PicLocalInfoBean>,
        func: suspend (picBean: PicLocalInfoBean) -> BaseBeanList<DataType>?,
        effect: (List<DataType>, PicLocalInfoBean) -> Unit
    ) {
        // Reset for each batch. Every picture adds exactly one, either in the catch path or in the
        // loop, so the count equals the list size after the last picture.
        finishedCount = 0
        // These live outside the coroutine so that startUpload writes them and the loop reads them
        // after it returns.
        var picBean: PicLocalInfoBean? = null
        var result: BaseBeanList<DataType>? = null
        uploadJob = uploadScope.launch {
            val size = lPicBean.size
            var index = 0
            // 本轮上传是否抛出异常（异常已在catch中计数并提示）
            var uploadFailed = false
            //上传当前下标的图片
            suspend fun startUpload() {
                TLog.e(
                    className,
                    "uploadPicAsync2 循环开始 current ThreadName = ${Thread.currentThread().name}"
                )
                // Passes the zero-based index of the picture about to upload, so the first upload
                // shows 0.
                view.showPicCount(index)
                picBean = lPicBean[index]
                // Cleared each round so a previous picture's result or failure flag is never
                // reused.
                result = null
                uploadFailed = false
                //此时携程切换线程到io线程
                withContext(Dispatchers.IO) {
                    try {
                        // func runs on Dispatchers.IO, so its blocking execute() call stays off
                        // the coroutine's own dispatcher.
                        result = func(picBean!!)
                    } catch (e: Throwable) {
                        //结果抛出异常切换到主线程进行处理异常，顺序执行下一轮
                        TLog.e(className, "it.message = ${e.message}")
                        uploadFailed = true
                        // withContext waits for this child, so the message is shown and the count
                        // is updated before startUpload returns and the loop checks uploadFailed.
                        launch(Dispatchers.Main) {
                            val errorMessage =
                                RequestHelper.getErrorMessage(mContext, e)
                                    ?: mContext.getString(R.string.upload_pic_failed)
                            finishedCount += 1
                            view.showPicLocalInfo(picBean!!, errorMessage)
                        }
                    }
                }
            }

            // With an empty list the job ends here, and hideLoading is never called.
            if (index < size) {
                startUpload()
                while (true) {
                    TLog.e(
                        className,
                        "uploadPicAsync2 launch 前 current ThreadName = ${Thread.currentThread().name}"
                    )
                    //获取结果，成功进行上传成功的回调、失败明确提示失败
                    TLog.e(
                        className,
                        "uploadPicAsync2 Main 前 current ThreadName = ${Thread.currentThread().name}"
                    )
                    if (uploadFailed) {
                        // 异常已在catch中计数并提示
                    } else if (result?.code != ResultCodes.successCode) {
                        // A null result, such as a failed parse, counts as a failure with the
                        // default message.
                        finishedCount += 1
                        view.showPicLocalInfo(
                            picBean!!, result?.message ?: mContext.getString(R.string.upload_pic_failed)
                        )
                    } else {
                        finishedCount += 1
                        if (result?.data?.isNotEmpty() == true) {
                            // effect runs only for a success code with non-empty data. A success
                            // with empty data is counted, but the picture is not passed to effect.
                            effect(result!!.data!!, picBean!!)
                        }
                    }
                    //都请求完成隐藏加载
                    if (finishedCount == lPicBean.size) {
                        // Example: with three pictures where the second fails, the count goes 1,
                        // 2, 3, so loading hides only after the third round.
                        view.hideLoading()
                    }

                    TLog.e(
                        className,
                        "uploadPicAsync2 launch 后 current ThreadName = ${Thread.currentThread().name}"
                    )

                    //发起下轮请求
                    index++
                    if (index == size)
                        // index reaches size after the last picture and ends the loop. Otherwise
                        // the next upload starts only after this one is handled, which keeps the
                        // uploads sequential.
                        break
                    startUpload()
                }
            }
        }
    }

    /**
     * 上传图片，记录返回的图片地址
     */
    fun uploadImages(picLists: List<PicLocalInfoBean>) {
        // Uses the same snapshot approach, but this endpoint returns plain URL strings.
        val tempList = ArrayList<PicLocalInfoBean>()
        tempList.addAll(picLists)
        launchUploads(tempList, { picBean ->
                //io线程池 上传图片
                parseResponse<String>(
                    ApiClient.getQuaternaryApiService().uploadImage(
                        "image",
                        RequestUtils.fileToMultipart(
                            picBean,
                            "uploadFile[]"
                        )
                    ).execute()
                )
            }) { data, lPicBean ->
                if (data.isNotEmpty()) {
                    // Only the first returned URL is kept, and picId is left unchanged.
                    lPicBean.imgUrl = data[0]
                }
                selectedPics.add(lPicBean)
            }
    }

    /**
     * 解析响应结果
     */
    private fun <ListDataType> parseResponse(response: Response<ResponseBody>): BaseBeanList<ListDataType>? {
        // Falls back to the error body when there is no success body, so error JSON from the
        // server can still supply a code and message.
        val text = if (response.body() == null) {
            response.errorBody()?.string()
        } else {
            response.body()?.string()
        }
        // Yields null when the Gson instance is missing or the text is null, and launchUploads
        // then treats the upload as failed.
        return AccountManager.instance?.gson?.fromJson<BaseBeanList<ListDataType>>(
            text,
            object : TypeToken<BaseBeanList<ListDataType>>() {}.type
        )
    }

}
