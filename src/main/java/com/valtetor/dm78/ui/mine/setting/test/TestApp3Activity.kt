/*
 * A screen of buttons that each trigger one app feature: link routing, showing and hiding the
 * keyboard, the verify-code and password screens, deleting a post, skin colors, WeChat login and
 * repeated user-info requests. initViews builds the three presenters, registers for the RxBus
 * event, then wires views, so handlers find the presenters already made. A WeChat auth code
 * arrives as an RxBus event, is parked in weChatCode, and onResume hands it to thirdLoginPresenter
 * and clears it. Pull-to-refresh fills the list with items 0 to 9, and load-more appends items 10
 * to 19. Most view callbacks only forward to the interface default bodies.
 */
package com.valtetor.dm78.ui.mine.setting.test

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.JumpVerifyCodeBean
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.PostLikeResponseBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.ReplyPostBean
import com.valtetor.dm78.bean.UploadAvatarBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.VerifyPageType
import com.valtetor.dm78.bean.rxbus.WeiChatRespCodeBean
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.listutil.parseLongOrNull
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.community.presenter.PostPresenter
import com.valtetor.dm78.community.view.PostView
import com.valtetor.dm78.login.presenter.UserInfoPresenter
import com.valtetor.dm78.login.view.RegisterView
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.WebViewRouterUtils
import com.valtetor.dm78.utils.emojiutils.MCResource
import kotlinx.android.synthetic.main.activity_test_app3.*
import rx.Subscription
import rx.functions.Action1
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class TestApp3Activity : BaseLoadingActivity(), RegisterView, PostView, MineView {

  /**
   * The handler only stores the code; the request is sent later from onResume. The subscription is
   * kept so onDestroy can cancel it.
   */
  private fun registerWeChatEvent() {
    subscription = RxBus.getInstance()
        .getEvent(WeiChatRespCodeBean::class.java)
        .subscribe(object : Action1<WeiChatRespCodeBean> {
          override fun call(t: WeiChatRespCodeBean) {
            // A newer event overwrites a code that onResume has not consumed yet.
            weChatCode = t.code
          }
        })

    initEmojiText()
  }

  private var thirdLoginPresenter: UserInfoPresenter? = null

  private var userInfoPresenter: MinePresenter? = null

  private var postPresenter: PostPresenter? = null

  /**
   * Non-null means a WeChat code is waiting for the next onResume.
   */
  private var weChatCode: String? = null

  private var adapter: TestAdapter? = null

  private var subscription: Subscription? = null

  /**
   * Handlers that use a presenter go through ?.run, so a null presenter turns the click into a
   * no-op.
   */
  private fun setupListeners() {
    et_taobao_content.run {
      // Pre-fills a sample shop URL so the routing button works without typing.
      setText("https://shop.example/shop/view_shop.htm?spm=a1z0k.7385961.0.0.101bbe69B1Fy23&shop_id=100000")
    }

    iv_back.setOnClickListener(FinishClickListener)

    btn_test_et_taobao.setOnClickListener(View.OnClickListener {
      et_taobao_content.run {
        val content = getTrimmedText()
        // Nothing is routed when the field is empty.
        if (!TextUtils.isEmpty(content)) {
          WebViewRouterUtils.interceptOtherUrl(this@TestApp3Activity, content, true)
        }
      }
    })
    btn_test_open_keyboard.setOnClickListener(View.OnClickListener {
      SystemUtils.showKeyBoardForce(et_input)
    })

    btn_test_close_keyboard.setOnClickListener(View.OnClickListener {
      SystemUtils.hideSoftInput(et_input)
    })

    btn_test_to_long.setOnClickListener(View.OnClickListener {
      // Logs what parseLongOrNull returns for a non-numeric input.
      val tmpLong = "ss".parseLongOrNull()
      TLog.e(tag2, "TestApp3Activity toLongSafe() result = ${tmpLong}")
    })

    btn_test_input_verify_code.setOnClickListener(View.OnClickListener {
      DIntent.showInputVerifyCodeActivity(this, JumpVerifyCodeBean(
          15811455932,
          VerifyPageType.WECHAT_AUTH_BIND_LOGIN.type,
          null
      ))
    })

    iv_test_img_uri.setOnClickListener(View.OnClickListener {
      val uriString = "file:///storage/emulated/0/dm78/1627374796012.jpg"
      val uri = Uri.parse(uriString)
      // Loads a fixed local file path into the same view that was tapped.
      LoadImageUtils.loadImage(iv_test_img_uri, "/storage/emulated/0/Pictures/1627374796012.jpg")
    })

    btn_test_delete_post.setOnClickListener(View.OnClickListener {
      // 调用删除接口
      postPresenter?.run {
        // Deletes one fixed post id through the post presenter.
        deletePost(680653)
      }
    })

    btn_test_oqi_router.setOnClickListener(View.OnClickListener {
      var link = et_oqi_router_input.getTrimmedText()

      // Passes the typed link to the app's jump router, with empty strings for the other two text
      // arguments.
      JudgeUtils.judgeJumpType("", link, this@TestApp3Activity, "")
    })

    btn_test_get_color.setOnClickListener(View.OnClickListener {
      // colorId is only logged; the color actually applied comes from getNightSkinColorId on the
      // day selector resource.
      val colorId = MCResource.getInstance(DmApplication.getStaticApplication())
          .getColorId("classify_left_select_txt_color_selector_night")
      tv_test_txt_color.setTextColor(resources.getColorStateList(
          Utils.getNightSkinColorId(
              R.color.classify_left_select_txt_color_selector
          )
      ))
      TLog.d(tag2, "colorId = ${colorId}")

      // Flipping isSelected on each click switches the selector between its two states, so both
      // colors can be seen.
      tv_test_txt_color.isSelected = !(tv_test_txt_color.isSelected)
    })

    btn_test_third_login.setOnClickListener(ThirdLoginClickListener)

    btn_test_go_input_pwd.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        DIntent.showInputPwdActivity(this@TestApp3Activity, JumpVerifyCodeBean(
            15811455932,
            VerifyPageType.PHONE_NUM_REGISTER.type, "1234", "7890"
        ))
      }
    })

    btn_test_repeat_net_request.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // Two identical refresh calls are sent back to back to see how duplicate requests behave.
        userInfoPresenter?.run {
          refreshUserInfo(AccountManager.getInstance()?.userId)
        }
        userInfoPresenter?.run {
          refreshUserInfo(AccountManager.getInstance()?.userId)
        }
      }
    })
  }

  /**
   * Feeds two sample topics, both with id 0, into the flow label container.
   */
  private fun setupNames() {
    board_label_container.run {
      val names = ArrayList<PostListResponseBean.Data.InnerData.Topics>()
      names.add(PostListResponseBean.Data.InnerData.Topics(0, "高达模型讨论区"))
      names.add(PostListResponseBean.Data.InnerData.Topics(0, "鬼灭之刃"))

      setFlowData(names)
    }
  }

  /**
   * Rounds only the top corners of the Fresco image by dp_4 and shows img_error if loading fails.
   */
  private fun initHierarchy() {
    val roundingParams = RoundingParams()
    val radius = this.resources.getDimension(R.dimen.dp_4)
    // Fresco takes radii in the order top-left, top-right, bottom-right, bottom-left, so the final
    // 0f is bottom-left.
    roundingParams.setCornersRadii(
        radius,  // topLeft
        radius,  // topRight
        0f,  // bottomRight
        0f
    )

    val hierarchy = GenericDraweeHierarchyBuilder(this.resources)
        .build()

    hierarchy.setRoundingParams(roundingParams)
    hierarchy.setFailureImage(R.drawable.img_error)

    iv_fresco.setImageURI("http://cdn.example/uploads/2013/08/47d479b2a71a361ab7fe771c3cac1453.jpg-0x0.1.png")
    iv_fresco.hierarchy = hierarchy
  }

  /**
   * Shows each item's text; for indexes divisible by 10 it also logs the current time. Example:
   * index 10 gives 10 % 10 == 0 and logs, index 11 does not.
   */
  class TestAdapter : BaseQuickAdapter<TestItem, BaseViewHolder>(R.layout.layout_test_recy) {
    override fun convert(helper: BaseViewHolder, item: TestItem) {
      helper.setText(R.id.tv_test_txt, item.text)
      item.run {
        if (this.index % 10 == 0) {
          val formatter = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss") //设置日期格式
          val date = Date(System.currentTimeMillis())
          TLog.d(TAG, "TestApp3Activity Date获取当前日期时间" + formatter.format(date))
        }
      }

    }
  }

  /**
   * Row data: index drives the logging check in TestAdapter and text is displayed.
   */
  class TestItem(
      val index: Int,
      val text: String
  )

  private fun initEmojiText() {
    tv_test_link_imoji_txt.run {
      val emoji =
          "{:我以可以现在这要用微信{:6_155:}{:6_151:}{:6_155:}{:8_210:}{:8_229:}{:8 {:7_223:} {:7_264:}\n"
      // Shows the text returned by EmojiUtils.transStr2Emoji for the sample string.
      text = EmojiUtils.transStr2Emoji(this@TestApp3Activity, emoji, tv_test_link_imoji_txt)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_test_app3
  }

  /**
   * super<MineView> names the interface whose default body runs.
   */
  override fun onAvatarUploaded(bean: UploadAvatarBean) {
    super<MineView>.onAvatarUploaded(bean)
  }

  override fun onUserDataLoaded(data: LoginResponseBean.Data) {
    super<MineView>.onUserDataLoaded(data)
  }

  /**
   * Only logs the login result.
   */
  override fun onLoginSuccess(data: LoginResponseBean.Data) {
    TLog.e(tag2, "onThirdRegisterBindSuccess model = " + data)
  }

  override fun onLogoutDone() {
    super<MineView>.onLogoutDone()
  }

  override fun onLoginInfoLoaded(bean: LoginResponseBean) {
    super<MineView>.onLoginInfoLoaded(bean)
  }

  override fun onRegisterResult(model: LoginResponseBean?, msg: String?) {
    super<RegisterView>.onRegisterResult(model, msg)
  }

  override fun onDeletePostSuccess(bean: CommonDataBean, position: Int) {
    super<PostView>.onDeletePostSuccess(bean, position)
  }

  /**
   * Cancelling the RxBus subscription stops events from reaching this activity after it is
   * destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()
    subscription?.unsubscribe()
  }

  override fun onGetPostListSuccess(model: PostListResponseBean?, refresh: Boolean) {
    super<PostView>.onGetPostListSuccess(model, refresh)
  }

  /**
   * Appends items 10 to 19, so one refresh followed by one load-more gives 0 to 19; a second
   * load-more appends 10 to 19 again.
   */
  override fun onLoadMore() {
    val datas = ArrayList<TestItem>()
    for (i in 10 until 20) {
      datas.add(
          TestItem(
              i,
              "test index =" + i
          )
      )
    }
    adapter?.run {
      addData(datas)
    }

    // Tells easylayout that loading has finished once the data is in the adapter.
    easylayout.allComplete(true)
  }

  override fun onPostLikeSuccess(bean: PostLikeResponseBean) {
    super<PostView>.onPostLikeSuccess(bean)
  }

  override fun onPublishPostSuccess(bean: CommonDataBean) {
    super<PostView>.onPublishPostSuccess(bean)
  }

  override fun onRefreshing() {
    // setNewData replaces whatever the list held with items 0 to 9.
    val datas = ArrayList<TestItem>()
    for (i in 0 until 10) {
      datas.add(
          TestItem(
              i,
              "test index =" + i
          )
      )
    }
    adapter?.setNewData(datas)
    easylayout.allComplete(true)
  }

  override fun onReplyPostSuccess(errMsg: String?, model: ReplyPostBean?) {
    super<PostView>.onReplyPostSuccess(errMsg, model)
  }

  override fun onReportSuccess(model: CommonDataBean?) {
    super<PostView>.onReportSuccess(model)
  }

  override fun onResume() {
    super.onResume()
    // Sends the pending code once and then clears it, so a later resume does not submit the same
    // code again.
    if (weChatCode != null) {
      weChatCode?.run {
        thirdLoginPresenter?.loadStoreUserInfo(this)
      }
      weChatCode = null // 一定要置空
    }
  }

  override fun onUserInfoLoaded(data: UserInfo2.Data) {
    super<MineView>.onUserInfoLoaded(data)
  }

  /**
   * Order matters here: presenters exist before the event subscription and click handlers that use
   * them, and the adapter is attached before easylayout can call onRefreshing or onLoadMore. Each
   * presenter gets this activity as its view.
   */
  override fun initViews() {
    thirdLoginPresenter = UserInfoPresenter(this)

    userInfoPresenter = MinePresenter(this)
    postPresenter = PostPresenter(this)

    registerWeChatEvent()

    setupListeners()

    initHierarchy()

    setupNames()

    adapter = TestAdapter()
    recy_test.layoutManager = LinearLayoutManager(this)
    recy_test.adapter = adapter
    easylayout.setRefreshEventListener(this)
  }
}
