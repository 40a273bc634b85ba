/*
 * Holds the command names an intercepted page request may carry, as strings readable everywhere
 * but reassignable only within this object.
 */
package com.valtetor.dm78.bean.type

/**
 * 拦截h5页面的请求，需要有native进行操作的命令
 */
object WebViewInterceptUrlType {
    /**
     * Matching with == is case-sensitive, so a command must equal text like getToken exactly.
     */
    var TYPE_GET_TOKEN = "getToken" // 获取用户token
        private set
    var TYPE_OPEN_ADD_SCORE_PAGE = "openAddScorePage" // 联动打分
        private set
    var TYPE_OPEN_ADD_CT_COMMENT_PAGE = "openAddCTCommentPage" // 联动点评
        private set
    var TYPE_GET_PAGE_INFO = "getPageInfo" // 获取页面信息
        private set
    var TYPE_SHARE_CONTENT = "shareContent" // 分享
        private set
    var TYPE_GET_DEVICE_INFO = "getDeviceInfo" // 获取设备信息
        private set
    var TYPE_GET_USER_INFO = "getUserInfo" // 获取用户信息
        private set
    var TYPE_OPEN_SEARCH_PAGE = "openSearchPage" // 跳转查找页面
        private set
    var TYPE_OPEN_CT_DETAIL_PAGE = "openCtDetailPage" // 点评下的页面
        private set
    var TYPE_OPEN_BASE_NATIVE_PAGE = "openBaseNativePage" // 通用native页面
        private set
    /**
     * Note the value's casing, jumpMiniprogram with a lowercase p, which exact matching must
     * reproduce.
     */
    var TYPE_JUMP_MINI_PROGRAM = "jumpMiniprogram" // 跳转微信小程序
        private set
    var TYPE_EXECUTE_COMMAND = "executeCommand" // 执行一些命令
        private set
    var TYPE_OPEN_PHOTO_BROWSER = "openPhotoBrowser" // 打开相册浏览
        private set
    var TYPE_OPEN_FACTORY_NEWS_PAGE = "openFactoryNewsPage" // 打开新闻资讯页面
        private set
    var TYPE_DISMISS = "dismiss" // 关闭当前页
        private set
    var TYPE_ADD_POST_COMMENT = "addPostComment" // 添加帖子评论
        private set
    var TYPE_RELOAD_WEBVIEW = "reloadWebView" // 重新加载webview
        private set
    var TYPE_LOGIN = "login" // 登录操作
        private set
    var TYPE_REPORT = "report" // 举报页面
        private set
    /**
     * Values here do not echo the constant names: the like command's text is sendLikeInfo.
     */
    var TYPE_POST_LIKE = "sendLikeInfo" // 帖子点赞
        private set
    /**
     * Likewise the follow command's text is sendFollowInfo, not a form of FOLLOW.
     */
    var TYPE_FOLLOW = "sendFollowInfo" // 关注
        private set
}
