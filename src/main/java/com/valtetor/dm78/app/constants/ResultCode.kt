package com.valtetor.dm78.app.constants

/**
 * Result values of the forum (mobcent) API and the request and result codes the screens exchange.
 * The values are those of system.http.HTTPStatus, under the names the newer screens use.
 */
object ResultCode {

    /** `rs` of a successful response. */
    const val SUCCESS = 1

    /** errcode telling that the request needs a logged-in user. */
    const val LOGIN_REQUIRED = 50000000

    /** head.errCode values after which a post list screen closes: the post was deleted or closed. */
    const val EXIT_ERR_CODE = "00300001"
    const val CLOSE_ERR_CODE = "00300002"

    /** Types of the notify list: mentions and replies. */
    const val AT = "at"
    const val POST = "post"

    /** The `act` sent with topicadmin: a new post, or a reply in a post or to a comment. */
    const val PUBLISH_TYPE_NEW = "new"
    const val POST_LIST = "reply"
    const val POST_COMMENT_TYPE = "reply"

    /** Activity result of the friend pickers; the picked friend is in the FRIEND_JSON extra. */
    const val AT_USER_RESULT = 10001
    const val RESULT_CODE_SELECT_AT = AT_USER_RESULT
    const val RESULT_SELECT_FRIEND = AT_USER_RESULT
}
