package com.valtetor.dm78.ui.post.presenter

import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.bean.CollectBean
import com.valtetor.dm78.bean.ForumPostListModel
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.bean.TopicEntity
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.model.UploadPic
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.ui.post.contract.ForumPostView
import com.valtetor.dm78.ui.reply.BasePresenter2

/**
 * Posts of a topic on the forum API (forum/postlist), and what the post pages do with them: reply
 * (forum/topicadmin with the request type as act), report, collect, and the pictures of a reply,
 * uploaded one by one before the reply is sent.
 */
class ForumPostListPresenter(view: ForumPostView) : BasePresenter2<ForumPostView>(view) {

    /** The act sent with every reply, e.g. ResultCode.POST_COMMENT_TYPE ("reply"). */
    private var requestType: String? = null

    /** The last page asked for, so processPostList can tell the page where it stands. */
    private var lastBoardId = 0
    private var lastPage = 1

    fun setRequestType(type: String) {
        requestType = type
    }

    fun getPostList(topicId: Int, authorId: Int, boardId: Int, page: Int, pageSize: Int) {
        lastBoardId = boardId
        lastPage = page
        HTTPCenter.getWrapper().forumPostList(topicId, authorId, boardId, page, pageSize,
            HTTPCallBackWrapper(mContext, object : HTTPCallBack<ForumPostListModel>() {
                override fun onNetSuccessed(model: ForumPostListModel?) {
                    view.onSuccess(model)
                }

                override fun onNetFailed(result: ResultResponse?) {
                    // The page stops its refresh on a null model, as on an empty one.
                    view.onSuccess(null)
                }
            }))
    }

    /**
     * Fills what the bundled page needs to ask for the next page and is not always in the reply:
     * the board and the page number of the request.
     */
    fun processPostList(model: ForumPostListModel) {
        if (model.boardId == 0) {
            model.boardId = lastBoardId
        }
        if (model.page == 0) {
            model.page = lastPage
        }
    }

    /** type is "post", "topic" or "user"; a null message is sent empty. */
    fun report(type: String?, message: String?, id: Int) {
        HTTPCenter.getWrapper().report(type ?: "", message ?: "", id,
            HTTPCallBackWrapper(mContext, object : HTTPCallBack<ResultResponse>() {
                override fun onNetSuccessed(response: ResultResponse?) {
                    view.reportSuccess(response)
                }

                override fun onNetFailed(response: ResultResponse?) {
                    view.reportSuccess(response)
                }
            }))
    }

    /** json is the reply body built by StrUtils.toReplyJson. */
    fun reply(json: String) {
        HTTPCenter.getWrapper().relpy(json, requestType,
            HTTPCallBackWrapper(mContext, object : HTTPCallBack<ResultResponse>() {
                override fun onNetSuccessed(response: ResultResponse?) {
                    view.onReplySuccess(response)
                }

                override fun onNetFailed(response: ResultResponse?) {
                    view.onReplySuccess(response)
                }
            }))
    }

    /** Collects the topic (isCollect true) or takes it out of the collection. */
    fun collect(topicId: Int, isCollect: Boolean) {
        HTTPCenter.getWrapper().collect(topicId, isCollect,
            HTTPCallBackWrapper(mContext, object : HTTPCallBack<CollectBean>() {
                override fun onNetSuccessed(bean: CollectBean?) {
                    view.onCollectSuccess(bean, isCollect)
                }

                override fun onNetFailed(response: ResultResponse?) {
                    view.onCollectSuccess(null, isCollect)
                }
            }))
    }

    /**
     * Uploads the pictures one after the other (forum/sendattachmentex). Each finished one is
     * reported with onUploadSuccess, the progress with showUploadFileMsg, the end with
     * onUploadPicAllSuccess; the first failure ends the batch with onUploadFailed. The access token
     * goes with the request through the wrapper, which holds the one passed here.
     */
    fun uploadPics(accessToken: String?, pics: List<PicLocalInfoBean>) {
        if (!accessToken.isNullOrEmpty()) {
            HTTPCenter.getWrapper().token = accessToken
        }
        uploadFrom(ArrayList(pics), 0)
    }

    private fun uploadFrom(pics: List<PicLocalInfoBean>, index: Int) {
        if (index >= pics.size) {
            view.onUploadPicAllSuccess()
            return
        }
        view.showUploadFileMsg("${index + 1}/${pics.size}")
        val typeInfo = TypeInfo().apply {
            infor = pics[index].localPath
            type = 1
        }
        HTTPCenter.getWrapper().uploadPic(HTTPCenter.getWrapper().uid, arrayListOf(typeInfo),
            HTTPCallBackWrapper(mContext, object : HTTPCallBack<UploadPic>() {
                override fun onNetSuccessed(upload: UploadPic?) {
                    view.onUploadSuccess(upload)
                    if (upload != null && upload.rs == ResultCode.SUCCESS) {
                        uploadFrom(pics, index + 1)
                    } else {
                        view.onUploadFailed()
                    }
                }

                override fun onNetFailed(response: ResultResponse?) {
                    view.onUploadFailed()
                }
            }))
    }

    /** The share text of the topic: its title, or empty when there is none. */
    fun buildShareText(topic: TopicEntity?): String {
        return topic?.title ?: ""
    }
}
