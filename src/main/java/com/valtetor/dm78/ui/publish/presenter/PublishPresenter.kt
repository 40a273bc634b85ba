package com.valtetor.dm78.ui.publish.presenter

import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.model.UploadPic
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.ui.publish.contract.PublishView
import com.valtetor.dm78.ui.reply.BasePresenter2

/**
 * Publishing a topic on the forum API: the pictures are uploaded first, one after the other
 * (forum/sendattachmentex), then the topic json (StrUtils.toPostJson, with the uploaded pictures)
 * goes to forum/topicadmin with the publish type as act.
 */
class PublishPresenter(view: PublishView) : BasePresenter2<PublishView>(view) {

    /** The act sent with the topic, e.g. ResultCode.PUBLISH_TYPE_NEW ("new"). */
    private var publishType: String? = null

    fun setPublishType(type: String) {
        publishType = type
    }

    /** The answer goes to onReplySuccess; a failed request gives it null. */
    fun submitPostJson(json: String) {
        HTTPCenter.getWrapper().relpy(json, publishType,
            HTTPCallBackWrapper(mContext, object : HTTPCallBack<ResultResponse>() {
                override fun onNetSuccessed(response: ResultResponse?) {
                    view.onReplySuccess(response)
                }

                override fun onNetFailed(response: ResultResponse?) {
                    view.onReplySuccess(null)
                }

                override fun onNetError(e: Throwable?) {
                    view.onReplySuccess(null)
                }
            }))
    }

    /**
     * Uploads the pictures (local paths in infor) one after the other, fid being the uploader's
     * uid as the server takes it. Each finished one is reported with onUploadSuccess, the progress
     * with showUploadFileMsg, the end with onUploadPicAllSuccess; the first failure ends the batch
     * with onUploadFailed.
     */
    fun uploadPhotos(fid: Int, photos: List<TypeInfo>) {
        uploadFrom(fid, ArrayList(photos), 0)
    }

    private fun uploadFrom(fid: Int, photos: List<TypeInfo>, index: Int) {
        if (index >= photos.size) {
            view.onUploadPicAllSuccess()
            return
        }
        view.showUploadFileMsg("${index + 1}/${photos.size}")
        HTTPCenter.getWrapper().uploadPic(fid, arrayListOf(photos[index]),
            HTTPCallBackWrapper(mContext, object : HTTPCallBack<UploadPic>() {
                override fun onNetSuccessed(upload: UploadPic?) {
                    view.onUploadSuccess(upload)
                    if (upload != null && upload.rs == ResultCode.SUCCESS) {
                        uploadFrom(fid, photos, index + 1)
                    } else {
                        view.onUploadFailed()
                    }
                }

                override fun onNetFailed(response: ResultResponse?) {
                    view.onUploadFailed()
                }

                override fun onNetError(e: Throwable?) {
                    view.onUploadFailed()
                }
            }))
    }
}
