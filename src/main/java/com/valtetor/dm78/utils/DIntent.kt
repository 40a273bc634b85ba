/*
 * Opens the app's screens from anywhere in the code. Each function builds an explicit Intent for
 * one Activity, puts its arguments in as extras, and starts it from the given Context. An extra is
 * either a plain value or a Gson JSON string of a local bean. Some launches first pass a login
 * gate: LoginUtil.checkLogin or JudgeUtils runs the launch later through a postExec callback.
 * Statistics calls run next to many launches, and a few functions hand a URI to external apps or
 * start a screen for a result. The last two sections serve the older forum screens and the product
 * catalogue, keyed by the legacy Constants.
 */
package com.valtetor.dm78.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.AssembleDetailLocalBean
import com.valtetor.dm78.bean.ClassifyInfoSelectLocalBean
import com.valtetor.dm78.bean.InfoDetailLocalBean
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.bean.BoardMapEntity
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.JumpVerifyCodeBean
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.enum_.UserGetType
import com.valtetor.dm78.bean.enum_.VerifyPageType
import com.valtetor.dm78.find.UserRelationActivity
import com.valtetor.dm78.login.ui.LoginActivity
import com.valtetor.dm78.login.ui.TermsActivity
import com.valtetor.dm78.reuse.AtUserListActivity
import com.valtetor.dm78.reuse.ForumActivity
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity
import com.valtetor.dm78.reuse.PostActivity
import com.valtetor.dm78.reuse.SettingActivity
import com.valtetor.dm78.reuse.ShowLocationActivity
import com.valtetor.dm78.reuse.UserInfoActivity
import com.valtetor.dm78.reuse.WebActivity
import com.valtetor.dm78.system.http.HTTPStatus
import com.valtetor.dm78.ui.classify.view.activity.ClassifiyInfoSelectActivity
import com.valtetor.dm78.ui.classify.view.activity.ClassifyInfoSelectActivity2
import com.valtetor.dm78.ui.common.activity.CommonWebActivity
import com.valtetor.dm78.ui.common.activity.PrivacyPolicyActivity
import com.valtetor.dm78.ui.common.activity.RouterActivity
import com.valtetor.dm78.ui.community.view.activity.BoardTopicDetailActivity
import com.valtetor.dm78.ui.community.view.activity.EditBoardActivity
import com.valtetor.dm78.ui.community.view.activity.ReportActivity
import com.valtetor.dm78.ui.gallary.ImageGalleryActivity
import com.valtetor.dm78.ui.home.view.activity.ActivityNewsExpress
import com.valtetor.dm78.ui.home.view.activity.ExerciseActivity
import com.valtetor.dm78.ui.info.view.activity.ActivityAssembleDetailNew
import com.valtetor.dm78.ui.info.view.activity.ActivityInfoDetail
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.ui.info.view.activity.InfoDetailZqActivity
import com.valtetor.dm78.ui.login.view.activity.BindPhoneNumActivity
import com.valtetor.dm78.ui.login.view.activity.InputPwdActivity
import com.valtetor.dm78.ui.login.view.activity.InputVerifyCodeActivity
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.login.view.activity.PhoneNumBindedActivity
import com.valtetor.dm78.ui.login.view.activity.PhoneUserNameLoginActivity
import com.valtetor.dm78.ui.login.view.activity.SendVerifyCodeActivity
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.mine.collectpost.activity.UserCollectPostActivity
import com.valtetor.dm78.ui.mine.ctcomment.activity.UserCtCommentActivity
import com.valtetor.dm78.ui.mine.ctscore.activity.UserCtScoreActivity
import com.valtetor.dm78.ui.mine.detail.view.UserCenterActivity
import com.valtetor.dm78.ui.mine.fans.activity.UserFansActivity
import com.valtetor.dm78.ui.mine.follow.activity.UserFollowActivity
import com.valtetor.dm78.ui.mine.letter.view.activity.ChatActivity
import com.valtetor.dm78.ui.mine.letter.view.activity.LetterNotifyActivity
import com.valtetor.dm78.ui.mine.medal.activity.UserMedalActivity
import com.valtetor.dm78.ui.mine.message.view.activity.MessageNotifyActivity2
import com.valtetor.dm78.ui.mine.point.view.activity.PointExActivity
import com.valtetor.dm78.ui.mine.point.view.activity.PointExRegularActivity
import com.valtetor.dm78.ui.mine.setting.Setting2Activity
import com.valtetor.dm78.ui.mine.setting.about.view.CrashInfoActivity
import com.valtetor.dm78.ui.mine.setting.currency.view.CurrencySettingActivity
import com.valtetor.dm78.ui.mine.setting.logoff.LogOffActivity
import com.valtetor.dm78.ui.mine.setting.push.view.PushSettingActivity
import com.valtetor.dm78.ui.mine.setting.security.view.AccountSecurityActivity2
import com.valtetor.dm78.ui.mine.setting.security.view.AlterPwdActivity
import com.valtetor.dm78.ui.mine.setting.security.view.ChangePwdActivity
import com.valtetor.dm78.ui.mine.setting.security.view.RealNameActivity
import com.valtetor.dm78.ui.mine.setting.test.TestApp2Activity
import com.valtetor.dm78.ui.mine.setting.test.TestApp3Activity
import com.valtetor.dm78.ui.mine.signin.view.activity.SignInActivity
import com.valtetor.dm78.ui.mine.topic.view.activity.UserTopicActivity2
import com.valtetor.dm78.ui.mine.toys.view.activity.CollectedToysActivity
import com.valtetor.dm78.ui.mine.userdata.view.activity.ChangeUserNameActivity
import com.valtetor.dm78.ui.mine.userdata.view.activity.UserDataActivity
import com.valtetor.dm78.ui.mine.userget.activity.UserGetActivity
import com.valtetor.dm78.ui.post.view.activity.ActivityCtComment
import com.valtetor.dm78.ui.post.view.activity.ActivityPostComment
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.ui.publish.view.activity.PublishActivity2
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchBoardTopicPost
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchCategory2
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchDetail2
import com.valtetor.dm78.ui.splash.view.activity.AdverActivity
import com.valtetor.dm78.ui.splash.view.activity.GuideActivity
import com.valtetor.dm78.ui.store.view.activity.StoreActivity
import kotlin.jvm.JvmOverloads
import com.valtetor.dm78.reuse.ImageGalleryActivity as LegacyImageGalleryActivity
import com.valtetor.dm78.reuse.UserDataActivity as LegacyUserDataActivity
import com.valtetor.dm78.system.Constants as LegacyConstants
import kotlin.jvm.JvmStatic

object DIntent {

	private const val TAG = "DIntent"

	/**
	 * 判断当前账户和目标点赞界面账户是否相同
	 */
	private fun showActivityByCheckLogin(context: Context?, uid: Int?, callBack: () -> Unit) {
		// Login is demanded only when the target uid is the current account's own or no uid is
		// given, and the callback then runs from postExec. For any other uid the callback runs at
		// once. Example: with userId 42, uid 42 goes through checkLogin, while uid 7 launches
		// directly. If getInstance() returns null, a null uid still takes the login branch and a
		// non-null uid launches directly. In the login branch a null context means the callback
		// never runs.
		val account = AccountManager.getInstance()
		if (account?.userId == uid || uid == null) {    //  当前账户和目标点赞界面账户是否相同
			if (context != null) {
				LoginUtil.checkLogin(context, object : LoginUtil.LoginForCallBack {
					override fun postExec() {
						callBack()
					}
				})
			}
		} else {
			callBack()
		}
	}


	/**
	 * 显示绑定手机号界面
	 * @param context
	 * @param wechatAuthCode 微信登录，若绑定过手机号，唤起登录
	 */
	fun showBindPhoneNumActivity(context: Context, pageType: VerifyPageType, wechatAuthCode: String? = null) {
		// Builds the verify bean with no mobile number, the page type's type value and the auth
		// code, then goes through showSendVerifyCodeActivity. The screen that opens is therefore
		// SendVerifyCodeActivity, not BindPhoneNumActivity.
		showSendVerifyCodeActivity(context, JumpVerifyCodeBean(null, pageType.type, wechatAuthCode, null))
	}

	/**
	 * 显示绑定手机号界面（旧版，AccountSecurityActivity）
	 * @param isBindedJumpPage 绑定成功后是否跳转到已绑定手机号界面
	 */
	fun showBindPhoneNumActivity(context: Context, isBindedJumpPage: Boolean) {
		val intent = Intent(context, BindPhoneNumActivity::class.java)
		intent.putExtra(Constants.IS_BINDED_JUMP_PAGE, isBindedJumpPage)
		context.startActivity(intent)
	}

	/**
	 * 显示修改密码界面（旧版，AccountSecurityActivity）
	 */
	fun showAlterPwdActivity(context: Context) {
		context.startActivity(Intent(context, AlterPwdActivity::class.java))
	}

	/**
	 * 显示实名认证界面
	 */
	fun showRealNameActi(context: Context) {
		context.startActivity(Intent(context, RealNameActivity::class.java))
	}

	/**
	 * 显示二级分类
	 * @param context
	 * @param zid zid为0是综合列表，zid为其他显示二级列表
	 * @param from_type 来源
	 */
	fun showClassifyInfoSelectActivity2(context: Context?, zid: Int = 0, from_type: String?) {
		if (context != null) {
			val intent = Intent(context, ClassifyInfoSelectActivity2::class.java)
			// Only zid travels in the intent, with 0 by default. from_type feeds only the tracking
			// call below, which runs even when context is null and nothing was started.
			intent.putExtra(Constants.JUMP_ZID, zid)
			context.startActivity(intent)
		}
		StatisticsUtils.trackAcgCategoryFactoryNavPan(context, zid, from_type)
	}

	@JvmStatic
	fun showCtActivity(context: Context, ct_id: Int, vocabulary_title: String, mtaFromValue: String?) {
		// Delegates to the ct detail web screen with ct_id and the statistics source.
		// vocabulary_title does not reach that screen.
		showCtDetailWebActivity(context, ct_id, mtaFromValue)
	}


	/**
	 * 显示登录/注册界面
	 */
	@JvmStatic
	fun showLoginActivity(ctx: Context?) {
		// With a null ctx the safe call starts nothing and no error is raised.
		ctx?.startActivity(Intent(ctx, LoginRegisterHomeActivity::class.java))
	}


	@JvmStatic
	fun showMainActivity(context: Context) {
		val intent = Intent(context, MainV2Activity::class.java)
		// A receiver's context (a push opened, RouterUtils) starts it in a task of its own.
		if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		context.startActivity(intent)
	}

	/**
	 * 显示外置浏览器
	 * @param context
	 * @param url
	 */
	@JvmStatic
	fun showOuterBrowserActivity(context: Context, url: String) {
		// The system resolves the handler from the URI's scheme, because no explicit component is
		// set.
		context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
	}


	/**
	 * 显示帖子详情
	 * @param ctx
	 * @param bean
	 * @param statisticalPath 统计路径
	 */
	fun showPostDetailWebActivity(
		ctx: Context?,
		bean: PostListResponseBean.Data.InnerData?,
		statisticalPath: String? = null,
		showReplyDlg: Boolean = false
	) {
		// Unpacks tid and pid from the list item. A null bean gives null ids, but the screen still
		// launches when ctx is non-null.
		showPostDetailWebActivity(ctx, bean?.tid, bean?.pid, statisticalPath, showReplyDlg)
	}

	/**
	 * 显示帖子详情
	 * @param ctx
	 * @param tid 主题帖子tid
	 * @param pid pid楼层回复id（注意这里的pid和上面b2b的item.pid的区别是为了定位，显示详情预览的时候，pid参数请传0）
	 * @param statisticalPath 统计路径
	 * @param showReplyDlg 是否显示回复弹框
	 */
	fun showPostDetailWebActivity(
		ctx: Context?,
		tid: Int?,
		pid: Int?,
		statisticalPath: String? = null,
		showReplyDlg: Boolean = false
	) {
		if (ctx != null) {
			val intent = Intent(ctx, PostDetailWebActivity2::class.java)
			// The ids are nullable Ints, so a null tid or pid is stored as a null extra rather
			// than as a number.
			intent.putExtra(Constants.JUMP_POST_DETAIL_TID, tid)
			intent.putExtra(Constants.JUMP_POST_DETAIL_PID, pid)
			intent.putExtra(Constants.JUMP_POST_SHOW_REPLY_DLG, showReplyDlg)
			ctx.startActivity(intent)
		}
		// Tracking does not depend on ctx: it runs whenever statisticalPath is non-empty, even if
		// no screen started. The !! holds because TextUtils.isEmpty returns true for null.
		if (!TextUtils.isEmpty(statisticalPath)) {
			StatisticsUtils.trackPostDetail(ctx, statisticalPath!!)
		}
	}


	/**
	 * 显示隐私界面
	 * @param context
	 */
	@JvmStatic
	fun showPrivacyPolicyActivity(context: Context) {
		context.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
	}


	/**
	 * 显示默认搜索界面
	 * @param context
	 * @param keyword 关键词
	 * @param type 类型
	 */
	fun showSearchDetailActivity(context: Context, keyword: String, type: String? = null) {
		val intent = Intent(context, ActivitySearchDetail2::class.java)
		intent.putExtra(Constants.JUMP_SEARCH_KEY_WORD, keyword)
		// type may be null, and the search screen then gets a null type extra.
		intent.putExtra(Constants.JUMP_SEARCH_TYPE, type)
		context.startActivity(intent)
	}

	/**
	 * 显示发送验证码界面
	 * @param context
	 * @param bean
	 */
	private fun showSendVerifyCodeActivity(context: Context?, bean: JumpVerifyCodeBean) {
		if (context != null) {
			val intent = Intent(context, SendVerifyCodeActivity::class.java)
			// The whole bean crosses as one Gson JSON string under JUMP_VERIFY_PAGE_BEAN.
			// InputPwd, InputVerifyCode and PhoneUserNameLogin use the same key, so each receiving
			// screen must parse it as JumpVerifyCodeBean.
			intent.putExtra(Constants.JUMP_VERIFY_PAGE_BEAN, Gson().toJson(bean))
			context.startActivity(intent)
		}

	}


	fun showStoreActivity(context: Context, type: String, source: String, miniJumpPathStr: String? = null) {
		// The intent is built and started inside postExec, so the store opens only when LoginUtil
		// invokes the callback. A null miniJumpPathStr becomes a null path extra.
		LoginUtil.checkLogin(context, object : LoginUtil.LoginForCallBack {
			override fun postExec() {
				val intent = Intent(context, StoreActivity::class.java)
				intent.putExtra(Constants.JUMP_TYPE_STORE_TYPE, type)
				intent.putExtra(Constants.JUMP_TYPE_STORE_SOURCE, source)
				intent.putExtra(Constants.JUMP_TYPE_STORE_PATH, miniJumpPathStr)
				context.startActivity(intent)
			}
		})
	}

	/**
	 * 显示用户协议
	 * @param context
	 */
	@JvmStatic
	fun showUserAgreementActivity(context: Context) {
		// Reuses the common web screen with the agreement URL constant and a title read from
		// string resources.
		showWebActivity(context, Constants.USER_AGREEMENT_URL, context.resources.getString(R.string.user_agreement_title))
	}

	@JvmOverloads
	fun showWebActivity(context: Context?, url: String, title: String? = null) {
		// The intent is built before the null check. A non-Activity context, or null, gets
		// FLAG_ACTIVITY_NEW_TASK, which startActivity needs outside an Activity; a null context
		// then starts nothing. The two extra keys are string literals that CommonWebActivity must
		// match.
		val intent = Intent(context, CommonWebActivity::class.java)
		intent.putExtra("common_web_url", url)
		intent.putExtra("common_web_title", title)
		if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		if (context != null) {
			context.startActivity(intent)
		}
	}

	// 加入QQ群
	fun addUsQQGroup(context: Context, key: String?): Boolean {
		// The intent has data only, with no action or component, so the system resolves it from
		// the URI scheme. The key is appended verbatim at the end, and a null key becomes the text
		// null through the string template.
		val intent = Intent()
		intent.data =
			Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
		// startActivity throws ActivityNotFoundException when no installed app handles the URI.
		// Catching Exception turns that into a toast and a false result, so true only means the
		// launch was handed to the system.
		return try {
			context.startActivity(intent)
			true
		} catch (e: Exception) {
			ToastUtil.showShortToast("未安装手机QQ或安装的版本不支持")
			false
		}
	}

	/**
	 * 显示帐号安全
	 * @param context
	 */
	fun showAccountSecurityActivity(context: Context) {
		context.startActivity(Intent(context, AccountSecurityActivity2::class.java))
	}

	/**
	 * 显示广告页面
	 * @param context
	 */
	fun showAdverActivity(context: Context) {
		context.startActivity(
			Intent(context, AdverActivity::class.java)
		)
	}

	/**
	 * 显示已拥有界面
	 * @param context
	 * @param uid
	 */
	fun showAlreadyGetActivity(context: Context?, uid: Int?) {
		// Goes through showActivityByCheckLogin: viewing one's own or an unspecified list needs
		// login, while another user's list opens directly. UserGetActivity is told the
		// TYPE_ALREADY_GET value to pick its mode.
		showActivityByCheckLogin(context, uid) {
			if (context != null) {
				val intent = Intent(context, UserGetActivity::class.java)
				intent.putExtra(Constants.JUMP_UID, uid)
				intent.putExtra(Constants.JUMP_GET_TYPE, UserGetType.TYPE_ALREADY_GET.type)
				context.startActivity(intent)
			}
		}
	}


	/**
	 * 显示板块-话题详情界面
	 * @param context
	 * @param id 标识
	 * @param type id标识类型
	 */
	fun showBoardTopicDetailActivity(context: Context, id: Int?, type: PageType?) {
		val intent = Intent(context, BoardTopicDetailActivity::class.java)
		intent.putExtra(Constants.JUMP_BOARD_TOPIC_ID, id)
		// type?.type stores the enum's type value, or null when no PageType is given.
		// showPostSearchActivity writes both keys the same way.
		intent.putExtra(Constants.JUMP_BOARD_TOPIC_TYPE, type?.type)
		context.startActivity(intent)
	}

	/**
	 * 显示修改密码
	 * @param context
	 */
	fun showChangePwdActivity(context: Context) {
		context.startActivity(Intent(context, ChangePwdActivity::class.java))
	}

	/**
	 * 显示修改昵称
	 * @param context
	 */
	fun showChangeUserNameActivity(context: Context?, userName: String?) {
		if (context != null) {
			val intent = Intent(context, ChangeUserNameActivity::class.java)
			// The user-name key is a string literal, not a Constants field, and showChatActivity
			// reuses the same literal.
			intent.putExtra("JUMP_USER_NAME", userName)
			context.startActivity(intent)
		}
	}

	/**
	 * 显示私信
	 * @param context
	 * @param userName
	 */
	fun showChatActivity(context: Context?, uid: Int?, userName: String?) {
		if (context != null) {
			val intent = Intent(context, ChatActivity::class.java)
			intent.putExtra(Constants.JUMP_UID, uid)
			intent.putExtra("JUMP_USER_NAME", userName)
			context.startActivity(intent)
		}
		// The letter tracking call runs even when context is null and no chat screen opened.
		StatisticsUtils.tractLetter(context)
	}

	/**
	 * 显示收藏的玩具
	 * @param context
	 */
	fun showCollectedToysActivity(context: Context?) {
		context?.startActivity(Intent(context, CollectedToysActivity::class.java))
	}

	/**
	 * 显示通用设置
	 * @param context
	 */
	fun showCommonSettingActivity(context: Context) {
		context.startActivity(Intent(context, CurrencySettingActivity::class.java))
	}

	/**
	 * 显示崩溃信息界面
	 * @param context
	 */
	fun showCrashInfoActivity(context: Context) {
		context.startActivity(Intent(context, CrashInfoActivity::class.java))
	}

	/**
	 * 显示评论界面
	 * @param context
	 */
	fun showCtCommentActivity(context: Context?, uid: Int?) {
		if (context != null) {
			val intent = Intent(context, UserCtCommentActivity::class.java)
			intent.putExtra(Constants.JUMP_UID, uid)
			context.startActivity(intent)
		}
	}

	/**
	 * 显示acg详情
	 *
	 * @param context
	 * @param ct_id
	 */
	fun showCtDetailWebActivity(context: Context?, ct_id: Int?, from_type: String?) {
		if (context != null) {
			val intent = Intent(context, CtDetailWebActivity::class.java)
			// from_type is not put in the intent and reaches only trackAcgDetail. Tracking is
			// skipped for a null context, like the launch itself.
			intent.putExtra(Constants.JUMP_SINGLE_ITEM_ID, ct_id)
			context.startActivity(intent)
		}
		if (context != null) {
			StatisticsUtils.trackAcgDetail(context, ct_id, from_type)
		}
	}

	/**
	 * 显示动漫评分界面
	 * @param context
	 */
	fun showCtScoreActivity(context: Context?, uid: Int?) {
		if (context != null) {
			val intent = Intent(context, UserCtScoreActivity::class.java)
			intent.putExtra(Constants.JUMP_UID, uid)
			context.startActivity(intent)
		}
	}

	/**
	 * 显示板块编辑界面
	 * @param context
	 * @param entity 默认数据
	 * @param boardName 用于标题显示。如：编辑我关注的板块-综合
	 */
	fun showEditBoardActivity(context: Context?, entity: BoardMapEntity?, boardName: String?) {
		val intent = Intent(context, EditBoardActivity::class.java)
		// Gson serializes the entity, and a null entity becomes the JSON text null, which the edit
		// screen receives as is. The intent is built before the context check.
		intent.putExtra(Constants.INTENT_EDIT_BOARD, Gson().toJson(entity))
		intent.putExtra(Constants.INTENT_BOARD_CUR_BOARD_STR, boardName)
		if (context != null) {
			context.startActivity(intent)
		}
	}

	/**
	 * 显示运动锻炼
	 * @param context
	 */
	fun showExercise2Activity(context: Context?) {
		if (context != null) {
			context.startActivity(Intent(context, ExerciseActivity::class.java))
		}
	}

	/**
	 * 显示用户举报
	 * @param context
	 * @param id 用户uid，帖子tid
	 * @param type 类型
	 */
	fun showReportActivity(context: Context?, id: Int?, type: PageType?) {
		if (context != null) {
			val intent = Intent(context, ReportActivity::class.java)
			intent.putExtra("JUMP_REPORT_ID", id)
			// The PageType is turned into a string by PageType.buildStrType. Both keys are
			// literals that ReportActivity must read by the same text.
			intent.putExtra("JUMP_PAGE_TYPE", PageType.buildStrType(type))
			context.startActivity(intent)
		}

	}

	/**
	 * 意见反馈
	 * @param context
	 */
	fun showFeedBack2Activity(context: Context) {
		// Feedback reuses the post-detail screen with a fixed topic id and pid 0, the preview
		// value described for showPostDetailWebActivity. Its statistics path is always non-empty,
		// so every call is tracked.
		DIntent.showPostDetailWebActivity(context, 744634, 0, "意见反馈", false)
	}

	/**
	 * 显示找回密码界面
	 * @param context
	 * @param bean
	 */
	fun showFindBackPwdActivity(context: Context?, bean: JumpVerifyCodeBean) {
		// Writes pageType onto the caller's own bean before sending it, so the caller's object
		// holds FIND_BACK_PWD afterwards.
		bean.pageType = VerifyPageType.FIND_BACK_PWD.type
		showSendVerifyCodeActivity(context, bean)
	}

	fun showForgetActivity(context: Context) {
	}

	/**
	 * 显示引导页
	 * @param ctx
	 */
	fun showGuideActivity(ctx: Context) {
		ctx.startActivity(Intent(ctx, GuideActivity::class.java))
	}


	/**
	 * 显示图片集合
	 * @param context
	 * @param picLocalBeans 图片数据
	 * @param position 点击图片位置
	 */
	fun showImageGalleryActivity(
		context: Context,
		picLocalBeans: ArrayList<PicLocalInfoBean>?,
		position: Int
	) {
		// Only each bean's localPath is kept. A null list maps to null, and
		// showImageGalleryActivityByUrls then starts nothing.
		val list = picLocalBeans?.map { it.localPath }?.toCollection(ArrayList<String>())
		showImageGalleryActivityByUrls(context, list, position);
	}


	/**
	 * 显示图片集合
	 * @param context
	 * @param imgUrls 图片数据
	 * @param position 点击图片位置
	 */
	fun showImageGalleryActivityByUrls(
		context: Context,
		imgUrls: List<String>?,
		position: Int
	) {
		val intent = Intent(context, ImageGalleryActivity::class.java)

		if (imgUrls != null) {
			// flags is assigned, not added, so FLAG_ACTIVITY_NEW_TASK is the only flag set. A null
			// imgUrls skips the whole launch.
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

			// Each entry passes through HttpUtils.replaceSmallImgUrlToBig, including local paths
			// from showImageGalleryActivity. The result is collected into an ArrayList because
			// putStringArrayListExtra needs one.
			val list = imgUrls.map { HttpUtils.replaceSmallImgUrlToBig(it) }.toCollection(ArrayList<String>())
			intent.putStringArrayListExtra("imgUrl", list)
			// position is passed as given, without a check against the list size.
			intent.putExtra("position", position)
			context.startActivity(intent)
		}
	}

	/**
	 * 显示资讯详情
	 * @param context
	 * @param zid 资讯id
	 */
	fun showInfoDetailZqActivity(context: Context?, zid: Int, title: String?) {
		if (context != null) {
			val intent = Intent(context, InfoDetailZqActivity::class.java)
			intent.putExtra(Constants.JUMP_ZID, zid)
			intent.putExtra(Constants.JUMP_TITLE, title)
			context.startActivity(intent)
		}
	}

	/**
	 * 显示输入新密码界面
	 * @param context
	 * @param bean
	 */
	fun showInputPwdActivity(context: Context?, bean: JumpVerifyCodeBean) {
		if (context != null) {
			val intent = Intent(context, InputPwdActivity::class.java)
			// Same bean key and JSON form as showSendVerifyCodeActivity, so the bean can be passed
			// from one step of the verify flow to the next.
			intent.putExtra(Constants.JUMP_VERIFY_PAGE_BEAN, Gson().toJson(bean))
			context.startActivity(intent)
		}
	}

	/**
	 * 显示输入验证码界面
	 */
	fun showInputVerifyCodeActivity(context: Context?, bean: JumpVerifyCodeBean) {
		if (context != null) {
			val intent = Intent(context, InputVerifyCodeActivity::class.java)
			intent.putExtra(Constants.JUMP_VERIFY_PAGE_BEAN, Gson().toJson(bean))
			context.startActivity(intent)
		}
	}

	/**
	 * 显示我的私信
	 * @param context
	 */
	fun showLetterNotifyActivity(context: Context?) {
		if (context != null) {
			context.startActivity(Intent(context, LetterNotifyActivity::class.java))
		}
	}

	/**
	 * 显示注销账户界面
	 */
	fun showLogOffAccountActivity(context: Context) {
		context.startActivity(Intent(context, LogOffActivity::class.java))
	}

	/**
	 * 显示收藏帖子界面
	 * @param context
	 * @param uid
	 */
	fun showMineCollectPostActivity(context: Context?, uid: Int?) {
		if (context != null) {
			val intent = Intent(context, UserCollectPostActivity::class.java)
			intent.putExtra(Constants.JUMP_UID, uid)
			context.startActivity(intent)
		}
	}

	/**
	 * 显示系统消息
	 * @param context
	 */
	fun showMsgNotifyActivity(context: Context?) {
		if (context != null) {
			context.startActivity(Intent(context, MessageNotifyActivity2::class.java))
		}
	}

	/**
	 * 显示新闻速递
	 * @param context
	 * @param factory 数据
	 */
	fun showNewsExpressActivity(context: Context?, factory: HomeConfigBean.Data.HotFactories?) {
		if (context != null) {
			val intent = Intent(context, ActivityNewsExpress::class.java)
			// The hot-factory data crosses as one Gson JSON string, and a null factory becomes the
			// text null.
			intent.putExtra(Constants.JUMP_FACTORY, Gson().toJson(factory))
			context.startActivity(intent)
		}
	}

	/**
	 * 显示绑定手机号成功界面
	 */
	fun showPhoneNumBindedActivity(context: Context, phoneNum: String?) {
		val intent = Intent(context, PhoneNumBindedActivity::class.java)
		intent.putExtra(Constants.PHONE_NUM, phoneNum)
		context.startActivity(intent)
	}

	/**
	 * 显示手机帐号注册界面
	 * @param context
	 */
	fun showPhoneRegisterActivity(context: Context, mobile: Long?) {
		// Registration reuses the send-code screen with PHONE_NUM_REGISTER and the given mobile,
		// which may be null.
		showSendVerifyCodeActivity(context, JumpVerifyCodeBean(mobile, VerifyPageType.PHONE_NUM_REGISTER.type, null))
	}

	/**
	 * 跳转到手机号、用户名登录界面
	 * @param context
	 */
	fun showPhoneUserNameLoginActivity(context: Context?) {
		if (context != null) {
			val intent = Intent(context, PhoneUserNameLoginActivity::class.java)
			// The login screen still receives a bean, one with every field null, so it parses the
			// same key as the verify-code screens.
			intent.putExtra(Constants.JUMP_VERIFY_PAGE_BEAN, Gson().toJson(JumpVerifyCodeBean(null, null, null, null)))
			context.startActivity(intent)
		}
	}


	/**
	 * 显示兑（quan）换界面
	 */
	fun showPointExActivity(ctx: Context?) {
		if (ctx != null) {
			ctx.startActivity(Intent(ctx, PointExActivity::class.java))
		}
	}

	/**
	 * 显示兑换规则界面
	 * @param context
	 */
	fun showPointExRegularActivity(context: Context?, ruleStr: String?) {
		if (context != null) {
			val intent = Intent(context, PointExRegularActivity::class.java)
			intent.putExtra(Constants.JUMP_RULE, ruleStr)
			context.startActivity(intent)
		}
	}

	/**
	 * 显示帖子搜索界面
	 * @param context
	 * @param id 标识
	 * @param type id标识类型
	 * @param keyword 关键词
	 */
	fun showPostSearchActivity(context: Context, id: Int?, type: PageType?, keyword: String?) {
		val intent = Intent(context, ActivitySearchBoardTopicPost::class.java)
		intent.putExtra(Constants.JUMP_BOARD_TOPIC_ID, id)
		intent.putExtra(Constants.JUMP_BOARD_TOPIC_TYPE, type?.type)
		intent.putExtra(Constants.JUMP_BOARD_TOPIC_KEYWORD, keyword)
		context.startActivity(intent)
	}


	/**
	 * 显示发布界面
	 * @param context
	 */
	fun showPublishActivity(context: Context) {
		// The publish screen is started from postExec, so it opens only when
		// JudgeUtils.judgeLoginAndBindPhoneNum invokes that callback.
		JudgeUtils.judgeLoginAndBindPhoneNum(context, object : LoginUtil.LoginForCallBack {
			override fun postExec() {
				context.startActivity(Intent(context, PublishActivity2::class.java))
			}
		})
	}

	/**
	 * 显示推送设置
	 * @param context
	 */
	fun showPushActivity(context: Context) {
		context.startActivity(Intent(context, PushSettingActivity::class.java))
	}



	/**
	 * 显示路由跳转界面
	 * @param context
	 * @param uri
	 */
	fun showRouterActivity(context: Context?, uri: String?) {
		if (context != null) {
			val intent = Intent(context, RouterActivity::class.java)
			// With CLEAR_TOP plus NEW_TASK, an existing RouterActivity in the target task has the
			// activities above it cleared. NEW_TASK also lets a non-Activity context start it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
			if (uri != null) {
				// Without a uri the router starts with no data.
				intent.data = Uri.parse(uri)
			}
			context.startActivity(intent)
		}
	}

	/**
	 * 显示搜索分类界面
	 * @param context
	 * @param from_type 来源
	 */
	fun showSearchCategoryActivity(context: Context?, from_type: String?) {
		if (context != null) {
			val intent = Intent(context, ActivitySearchCategory2::class.java)
			intent.putExtra(Constants.JUMP_SEARCH_CATEGORY_FROM_TYPE, from_type)
			context.startActivity(intent)
		}
	}

	/**
	 * 显示搜索界面（首页推荐头部的搜索框），不带来源
	 * @param context
	 */
	fun showSearchLabelActivity(context: Context) {
		// Same screen as showSearchCategoryActivity, but without the from_type extra.
		context.startActivity(Intent(context, ActivitySearchCategory2::class.java))
	}

	/**
	 * 跳转设置界面
	 * @param context
	 */
	fun showSettingActivity(context: Context?) {
		val intent = Intent(context, Setting2Activity::class.java)
		context?.startActivity(intent)
	}

	/**
	 * 显示设置密码界面
	 * @param context
	 * @param bean
	 */
	fun showSettingPwdActivity(context: Context?, bean: JumpVerifyCodeBean) {
		// Like showFindBackPwdActivity, this mutates the caller's bean and leaves pageType set to
		// SETTING_PWD.
		bean.pageType = VerifyPageType.SETTING_PWD.type
		showSendVerifyCodeActivity(context, bean)
	}


	/**
	 * 显示签到界面
	 *
	 * @param context
	 */
	fun showSignInActivity(context: Context?) {
		if (context != null) {
			context.startActivity(Intent(context, SignInActivity::class.java))
		}
	}


	/**
	 * 商店
	 * @param context
	 */
	fun showStoreActivity(context: Context) {
		LoginUtil.checkLogin(context, object : LoginUtil.LoginForCallBack {
			override fun postExec() {
				context.startActivity(Intent(context, StoreActivity::class.java))
			}
		})
	}


	/**
	 * 启动外部的淘宝app
	 */
	fun showTaobaoActivity(context: Context, tbPath: String?, className: String?) {
		try {
			// Checks for the target package first, so the not-installed case gets a toast and a
			// log line instead of a failed launch.
			if (SystemUtils.isPkgInstalled(context, "com.taobao.taobao")) {
				val intent = Intent()
				intent.action = Intent.ACTION_VIEW
				// A null tbPath leaves the intent with only the action, the flag and, if given, an
				// explicit class in that package.
				if (tbPath != null) {
					intent.data = Uri.parse(tbPath)
				}
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				// setClassName pins the launch to one activity inside the package. With className
				// null the system resolves the intent by action and data.
				className?.let { intent.setClassName("com.taobao.taobao", it) }
				context.startActivity(intent)
			} else {
				TLog.d("TAG", "您还没有安装淘宝客户端！")
				ToastUtil.showShortToast("您还没有安装淘宝客户端!")
			}
		} catch (e: Throwable) {
			// Any Throwable, for example a named activity that cannot be found, becomes a toast of
			// its message, which may be null.
			ToastUtil.showShortToast(e.message)
		}

	}

	/**
	 * 原生的商品详情页面
	 */
	fun showTaobaoDetailActivity(context: Context, tbPathParam: String?) {
		// The detail variant passes the path in trackTaobao's second slot, while the shop variants
		// below pass it in the first slot.
		StatisticsUtils.trackTaobao(context, null, tbPathParam)
		showTaobaoActivity(context, tbPathParam, "com.taobao.tao.detail.activity.DetailActivity")
	}

	/**
	 * 显示淘宝主界面
	 *
	 * @param context
	 */
	fun showTaobaoMainActivity(context: Context) {
		showTaobaoActivity(context, null, "com.taobao.tao.TBMainActivity")
	}

	/**
	 * 搜索淘宝商品
	 */
	fun showTaobaoSearchActivity(context: Context, keyword: String) {
		// The keyword is appended to the scheme prefix as given and opened through
		// showOuterBrowserActivity.
		DIntent.showOuterBrowserActivity(context, RouterUtils.TAOBAO_SEARCH_SCHEME + keyword)
	}

	/**
	 * 原生的商铺页面
	 */
	fun showTaobaoShopActivity(context: Context, tbPathParam: String?) {
		StatisticsUtils.trackTaobao(context, tbPathParam, null)
		// No class name is given, so the data URI alone decides which activity in the package
		// handles it.
		showTaobaoActivity(context, tbPathParam, null)
	}

	/**
	 * 原生的商铺页面
	 * @param context
	 */
	fun showTaobaoShopCategoryActivity(context: Context, tbPathParam: String?) {
		StatisticsUtils.trackTaobao(context, tbPathParam, null)
		showTaobaoActivity(context, tbPathParam, "com.taobao.search.sf.InshopResultActivity")
	}

	/**
	 * 启动外部的淘宝目标页面 打开外置浏览器
	 * @param context
	 * @param schemeStr 淘宝降落页
	 */
	fun showTaobaoTargetActivityOuterBrowser(context: Context, schemeStr: String) {
		showOuterBrowserActivity(context, schemeStr)
	}

	fun showTestApp3Activity(ctx: Context) {
		ctx.startActivity(Intent(ctx, TestApp3Activity::class.java))
	}

	/**
	 * 显示测试界面
	 * @param ctx
	 */
	fun showTestAppActivity(ctx: Context) {
		ctx.startActivity(Intent(ctx, TestApp2Activity::class.java))
	}


	/**
	 * 显示用户中心
	 * @param context
	 * @param uid 用户uid
	 * @param from_type 来源
	 */
	fun showUserCenterActivity2(context: Context?, uid: Int?, from_type: String?) {
		if (context != null) {
			val intent = Intent(context, UserCenterActivity::class.java)
			intent.putExtra(Constants.JUMP_UID, uid)
			context.startActivity(intent)
		}
		// Tracking needs a non-null uid and runs even if context is null. from_type only feeds
		// tracking.
		if (uid != null) {
			StatisticsUtils.trackUserHomePage(context, uid, from_type)
		}
	}

	/**
	 * 显示用户中心-检矫登录
	 * @param ctx
	 */
	fun showUserCenterActivityCheckLogin(ctx: Context?, uid: Int, from_type: String?) {
		val account = AccountManager.getInstance()
		val tempUid = account?.userId
		// A userId of -1 sends the user to login with the reminder toast instead of the user
		// center. A null account or a null userId falls through to showUserCenterActivity2.
		if (tempUid != null && tempUid == -1) {
			showLoginActivity(ctx)
			val toastMsg = ctx?.resources?.getString(R.string.reminder_need_login)
			ToastUtil.showShortToast(toastMsg)
		} else {
			showUserCenterActivity2(ctx, uid, from_type)
		}
	}

	/**
	 * 显示裙边信息界面
	 * @param ctx
	 */
	fun showUserDataActivity(ctx: Context?) {
		val intent = Intent(ctx, UserDataActivity::class.java)
		// The intent is built with a possibly null ctx and started only if ctx is non-null.
		ctx?.let { it.startActivity(intent) }
	}

	/**
	 * 显示用户粉丝
	 * @param context
	 * @param uid 用户uid
	 */
	fun showUserFansActivity(context: Context?, uid: Int?) {
		// Same gate as the other per-user lists: one's own or an unspecified uid needs login,
		// while another user's fans open directly.
		showActivityByCheckLogin(context, uid) {
			if (context != null) {
				val intent = Intent(context, UserFansActivity::class.java)
				intent.putExtra(Constants.JUMP_UID, uid)
				context.startActivity(intent)
			}
		}
	}

	/**
	 * 显示用户关注
	 * @param context
	 * @param uid 用户uid
	 */
	fun showUserFollowActivity(context: Context?, uid: Int?) {
		// Same gate and uid extra as showUserFansActivity, with the follow list as the target.
		showActivityByCheckLogin(context, uid) {
			if (context != null) {
				val intent = Intent(context, UserFollowActivity::class.java)
				intent.putExtra(Constants.JUMP_UID, uid)
				context.startActivity(intent)
			}
		}
	}

	/**
	 * 显示章/勋章
	 */
	fun showUserMedalActivity(context: Context?, uid: Int?) {
		showActivityByCheckLogin(context, uid) {
			if (context != null) {
				val intent = Intent(context, UserMedalActivity::class.java)
				intent.putExtra(Constants.JUMP_UID, uid)
				context.startActivity(intent)
			}
		}
	}

	/**
	 * 显示用户个人主题
	 * @param context
	 * @param uid 用户uid
	 * @param userInfo
	 */
	fun showUserTopicActivity(context: Context, uid: Int?, userInfo: UserInfo2.Data?) {
		// Unlike the per-user lists above, this always goes through LoginUtil.checkLogin whatever
		// the uid. userInfo crosses as Gson JSON, and null becomes the text null.
		LoginUtil.checkLogin(context, object : LoginUtil.LoginForCallBack {
			override fun postExec() {
				val intent = Intent(context, UserTopicActivity2::class.java)
				intent.putExtra(Constants.JUMP_UID, uid)
				intent.putExtra(Constants.JUMP_USER_INFO, Gson().toJson(userInfo))
				context.startActivity(intent)
			}
		})

	}

	/**
	 * 显示想要界面
	 * @param context
	 * @param uid
	 */
	fun showWantGetActivity(context: Context?, uid: Int?) {
		// Same screen and gate as showAlreadyGetActivity; only the get type differs,
		// TYPE_WANT_GET.
		showActivityByCheckLogin(context, uid) {
			if (context != null) {
				val intent = Intent(context, UserGetActivity::class.java)
				intent.putExtra(Constants.JUMP_UID, uid)
				intent.putExtra(Constants.JUMP_GET_TYPE, UserGetType.TYPE_WANT_GET.type)
				context.startActivity(intent)
			}
		}
	}


	/**
	 * 显示戳戳评论界面（评论或回复），结果回到调用界面的 onActivityResult
	 * @param activity
	 * @param commentId 评论对象的id
	 * @param forumId 回复的楼层id，评论时为 -1
	 * @param fen 已有的评分
	 * @param replyName 回复对象的名字
	 * @param commentType CommentPresenter.typeKb（回复）或 typeCt（评论）
	 */
	fun showCommentActivityForResult(activity: Activity, commentId: Int, forumId: Int, fen: Int, replyName: String?, commentType: String) {
		// Started for a result, so the calling Activity's onActivityResult receives the outcome
		// under REQUEST_CODE_COMMENT. commentId travels under OID and forumId under FID.
		val intent = Intent(activity, ActivityCtComment::class.java)
		intent.putExtra(Constants.OID, commentId)
		intent.putExtra(Constants.FID, forumId)
		intent.putExtra(Constants.FEN, fen)
		intent.putExtra(Constants.COMMENT_TYPE, commentType)
		intent.putExtra(Constants.REPLY_NAME, replyName)
		activity.startActivityForResult(intent, REQUEST_CODE_COMMENT)
	}

	/**
	 * 显示回帖界面，结果回到调用界面的 onActivityResult
	 * @param activity
	 * @param topicId 主题id
	 * @param boardId 版块id
	 * @param replyId 回复的帖子id，回复主题时为 0
	 * @param replyName 回复对象的名字
	 * @param commentType CommentPresenter.typeKb（回复）或 typeCt（评论）
	 */
	fun showPostCommentActivityForResult(activity: Activity, topicId: Int, boardId: Int, replyId: Int, replyName: String?, commentType: String) {
		// Shares REQUEST_CODE_COMMENT with showCommentActivityForResult. A caller that opens both
		// cannot tell their results apart by request code alone.
		val intent = Intent(activity, ActivityPostComment::class.java)
		intent.putExtra(Constants.TOPIC_ID, topicId)
		intent.putExtra(Constants.BOARD_ID, boardId)
		intent.putExtra(Constants.REPLY_ID, replyId)
		intent.putExtra(Constants.COMMENT_TYPE, commentType)
		intent.putExtra(Constants.REPLY_NAME, replyName)
		activity.startActivityForResult(intent, REQUEST_CODE_COMMENT)
	}

	/**
	 * Request code used by both comment launchers above; callers compare it in onActivityResult.
	 */
	private const val REQUEST_CODE_COMMENT = 1001

	// ---------------------------------------------------------------------------------------------
	// 旧版论坛客户端 (splash/SplashActivity → tab/MainActivity) 的界面
	// ---------------------------------------------------------------------------------------------

	/**
	 * 旧版登录界面
	 */
	@JvmStatic
	fun login(context: Context?) {
		context?.startActivity(Intent(context, LoginActivity::class.java))
	}

	/**
	 * 旧版用户协议
	 */
	@JvmStatic
	fun trems(context: Context?) {
		context?.startActivity(Intent(context, TermsActivity::class.java))
	}

	/**
	 * 旧版用户关系/主题列表
	 * @param relation 好友/关注/粉丝 (HTTPStatus.FRIEND/FOLLOW/FOLLOWED)，主题列表时为空
	 * @param title 标题的后两个字
	 * @param uid 用户uid
	 * @param userItemType 主题列表类型 topic/reply/favorite
	 * @param itemType item_user 或 item_artcile
	 * @param isExit 为 true 时点选的用户作为结果返回给调用界面
	 */
	@JvmStatic
	fun user(context: Context?, relation: String?, title: String?, uid: Int, userItemType: String?, itemType: String?,
	         isExit: Boolean) {
		if (context != null) {
			// Every key comes from the legacy Constants. uid is a plain Int here, unlike the
			// nullable uids of the newer screens.
			val intent = Intent(context, UserRelationActivity::class.java)
			intent.putExtra(LegacyConstants.USER_RELATION, relation)
			intent.putExtra(LegacyConstants.USER_RELATION_TITLE, title)
			intent.putExtra(LegacyConstants.UID, uid)
			intent.putExtra(LegacyConstants.USER_ITEM_TYPE, userItemType)
			intent.putExtra(LegacyConstants.ITEM_TYPE, itemType)
			intent.putExtra(LegacyConstants.IS_EXIT, isExit)
			context.startActivity(intent)
		}
	}

	/**
	 * 旧版用户主页
	 */
	@JvmStatic
	fun userIndex(context: Context?, uid: Int) {
		if (context != null) {
			val intent = Intent(context, UserInfoActivity::class.java)
			intent.putExtra(LegacyConstants.UID, uid)
			context.startActivity(intent)
		}
	}

	/**
	 * 旧版个人资料
	 * @param userJson UserData 的 json
	 */
	@JvmStatic
	fun userData(context: Context?, userJson: String?) {
		if (context != null) {
			val intent = Intent(context, LegacyUserDataActivity::class.java)
			// The user JSON string is stored under the UID key, so LegacyUserDataActivity must
			// read it from that key as a string.
			intent.putExtra(LegacyConstants.UID, userJson)
			context.startActivity(intent)
		}
	}

	/**
	 * 旧版设置
	 */
	@JvmStatic
	fun set(context: Context?) {
		context?.startActivity(Intent(context, SettingActivity::class.java))
	}

	/**
	 * 旧版网页 (加好友等论坛页面)
	 */
	@JvmStatic
	fun web(context: Context?, url: String?) {
		if (context != null) {
			val intent = Intent(context, WebActivity::class.java)
			// The url travels under the literal key act, and a null url is stored as null.
			intent.putExtra("act", url)
			context.startActivity(intent)
		}
	}

	/**
	 * 帖子详情（文章页）
	 * @param statisticalPath 统计路径
	 * @param likePosition 帖子在列表中的位置，-1 表示没有（点赞变化不广播）
	 */
	@JvmStatic
	@JvmOverloads
	fun article(context: Context?, topicId: Int, boardId: Int, statisticalPath: String? = null, likePosition: Int = -1) {
		// Topic and board use the legacy keys, while the like position uses the newer Constants
		// key, defaulting to -1. @JvmOverloads gives Java callers the shorter forms.
		if (context != null) {
			val intent = Intent(context, ForumPostListActivity::class.java)
			intent.putExtra(LegacyConstants.TOPIC_ID, topicId)
			intent.putExtra(LegacyConstants.BOARD_ID, boardId)
			intent.putExtra(Constants.FORUM_POST_LIKE_POS, likePosition)
			context.startActivity(intent)
			// Unlike showPostDetailWebActivity, tracking here runs only after a launch with a
			// non-null context.
			if (!TextUtils.isEmpty(statisticalPath)) {
				StatisticsUtils.trackPostDetail(context, statisticalPath!!)
			}
		}
	}

	/**
	 * 旧版发帖
	 */
	@JvmStatic
	fun post(context: Context?) {
		context?.startActivity(Intent(context, PostActivity::class.java))
	}

	/**
	 * 旧版发帖，版块已选好
	 * @param forumName 版块名
	 * @param forumChildPos 版块分类的位置 (-1 无)
	 * @param fid 版块id
	 */
	@JvmStatic
	fun post4Menu(context: Context?, forumName: String?, forumChildPos: Int, fid: Int) {
		if (context != null) {
			// getForumIntent returns an intent without a component. setClass aims that same Intent
			// at PostActivity and returns it for startActivity.
			context.startActivity(getForumIntent(fid, forumChildPos, forumName).setClass(context, PostActivity::class.java))
		}
	}

	/**
	 * 选中的版块 (发帖界面读取)
	 */
	@JvmStatic
	fun getForumIntent(fid: Int, forumChildPos: Int, forumName: String?): Intent {
		// No component is set, so the caller can aim these extras at a screen or return them as a
		// result intent.
		val intent = Intent()
		intent.putExtra(LegacyConstants.FORUM_FID, fid)
		intent.putExtra(LegacyConstants.FORUM_CHILD_POS, forumChildPos)
		intent.putExtra(LegacyConstants.FORUM_NAME, forumName)
		return intent
	}

	/**
	 * 旧版选择版块，结果码 HTTPStatus.SELECT_FORUM
	 */
	@JvmStatic
	fun selectForumForResult(activity: Activity?, requestCode: Int) {
		// The caller chooses the request code, and a null activity does nothing.
		activity?.startActivityForResult(Intent(activity, ForumActivity::class.java), requestCode)
	}

	/**
	 * 旧版@好友列表，结果码 HTTPStatus.USER_RELATION
	 */
	@JvmStatic
	fun atUserList(activity: Activity?) {
		// HTTPStatus.USER_RELATION serves as the request code, so the caller's onActivityResult
		// must check for that value.
		activity?.startActivityForResult(Intent(activity, AtUserListActivity::class.java), HTTPStatus.USER_RELATION)
	}

	/**
	 * 旧版附近的位置
	 * @param isLocation 作为 is_location 传给界面
	 */
	@JvmStatic
	fun showLocation(context: Context?, isLocation: Boolean) {
		if (context != null) {
			val intent = Intent(context, ShowLocationActivity::class.java)
			intent.putExtra("is_location", isLocation)
			context.startActivity(intent)
		}
	}

	/**
	 * 旧版图片浏览
	 * @param urls 图片地址
	 * @param position 点击图片位置
	 */
	@JvmStatic
	fun showImage(context: Context?, urls: List<String>?, position: Int) {
		if (context != null && urls != null) {
			// Unlike showImageGalleryActivityByUrls, the URLs are copied into a new ArrayList as
			// given, with no small-to-big rewrite and no NEW_TASK flag.
			val intent = Intent(context, LegacyImageGalleryActivity::class.java)
			intent.putStringArrayListExtra("imgUrl", ArrayList(urls))
			intent.putExtra("position", position)
			context.startActivity(intent)
		}
	}

	// region product catalogue: the older classify selector, info detail and assemble screens, and
	// the product page opened by its vocabulary entry

	/**
	 * 显示分类筛选界面（旧版，按地区选择专区）
	 * @param dataRegionPos 选中的地区位置
	 * @param zhuanquPos 选中的专区位置
	 * @param navBeans 地区列表
	 */
	fun goClassifiyInfoSelectActivity(context: Context?, dataRegionPos: Int, zhuanquPos: Int, navBeans: List<InfoEntity2.DataBean.NavBean>?) {
		if (context != null) {
			val intent = Intent(context, ClassifiyInfoSelectActivity::class.java)
			// navBeans is copied into a mutable list and packed with both positions into one Gson
			// JSON string under a literal key.
			intent.putExtra("CLASSIFY_INFO_SELECT", Gson().toJson(ClassifyInfoSelectLocalBean(dataRegionPos, zhuanquPos, navBeans?.toMutableList())))
			context.startActivity(intent)
		}
	}

	/**
	 * 显示资讯详情界面（一个地区的专区，每个系列分类一页）
	 * @param zhuanquPos 初始选中的系列分类位置
	 */
	fun goInfoDetailActivity(
		context: Context?, dataRegionPos: Int, zhuanquPos: Int,
		seriesCateBeans: List<InfoEntity2.DataBean.SeriesCateBean>?, navBeans: List<InfoEntity2.DataBean.NavBean>?
	) {
		if (context != null) {
			val intent = Intent(context, ActivityInfoDetail::class.java)
			// The positions and both lists go together as one InfoDetailLocalBean JSON under the
			// literal key INFO_DETAIL.
			intent.putExtra("INFO_DETAIL", Gson().toJson(InfoDetailLocalBean(dataRegionPos, zhuanquPos, seriesCateBeans, navBeans)))
			context.startActivity(intent)
		}
	}

	/**
	 * 显示拼装详情界面
	 * @param id 系列id
	 */
	fun goAssembleDetailActivity(context: Context?, id: Int, dataRegionNavPos: Int, zhuanquPos: Int, navBeans: List<InfoEntity2.DataBean.NavBean>?) {
		if (context != null) {
			val intent = Intent(context, ActivityAssembleDetailNew::class.java)
			// The series id, both positions and the region list go as one AssembleDetailLocalBean
			// JSON under ASSEMBLE_DETAIL.
			intent.putExtra("ASSEMBLE_DETAIL", Gson().toJson(AssembleDetailLocalBean(id, dataRegionNavPos, zhuanquPos, navBeans)))
			context.startActivity(intent)
		}
	}

	/**
	 * 显示词条（单品）详情界面，即单品详情网页
	 */
	fun ctVocabulary(context: Context?, ct_id: Int?, vocabulary_title: String?, mtaFromValue: String?) {
		// Delegates to the ct detail web screen; only ct_id and mtaFromValue reach it, and
		// vocabulary_title is dropped.
		showCtDetailWebActivity(context, ct_id, mtaFromValue)
	}

	// endregion
}
