/*
 * Shows a report form for a post, a comment or a user. It has a three-column grid of six fixed
 * reason tags with exactly one selected, a text field, and a submit button that hands everything
 * to PostPresenter. initViews reads the target id and page type from the intent and sets the
 * title. It creates the presenter last; that only needs to exist before the first submit click.
 * The current choice lives in both selectedIndex and each ReportBean's isSelect flag. The first
 * item starts selected, so index 0 matches. onReportSuccess, the PostView callback, shows the
 * returned message, hides the keyboard and closes the screen.
 */
package com.valtetor.dm78.ui.community.view.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.ReportBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.community.presenter.PostPresenter
import com.valtetor.dm78.community.view.PostView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_report.*

class ReportActivity : BaseLoadingActivity(), PostView {
    override fun onReportSuccess(model: CommonDataBean?) {
        ToastUtil.showShortToast(model?.message)
        SystemUtils.hideSoftInput(et_input_report_content)
        AppActivityManager.getAppManager().finishActivity()
    }
    // This stays 0 when the "JUMP_REPORT_ID" extra is missing, because the current value is passed
    // as the fallback.
    private var reportId=0
    private var pageType: PageType?=null
    // This is the index in reportItems of the chosen reason. It must name the one item whose
    // isSelect is true.
    private var selectedIndex=0
    private var reportItems= arrayListOf<ReportBean>().apply{
        add(ReportBean(true,"\u5e7f\u544a"))
        add(ReportBean(false,"\u8272\u60c5"))
        add(ReportBean(false,"\u8fb1\u9a82"))
        add(ReportBean(false,"\u9a9a\u6270"))
        add(ReportBean(false,"\u53cd\u52a8"))
        add(ReportBean(false,"\u5176\u5b83"))
    }
    private var presenter: PostPresenter?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_report
    }

    override fun initViews() {

        intent.apply {
            reportId=getIntExtra(
                "JUMP_REPORT_ID",reportId)
            pageType= PageType.buildPageType(getStringExtra("JUMP_PAGE_TYPE"))
        }
        initTitle()
        presenter= PostPresenter(this)
    }



    private fun initTitle() {
        // A null pageType skips only the title. The list and click handlers below are still set
        // up.
        pageType?.apply {
            when(this){
                PageType.TYPE_POST->{
                    tv_title.text= getString(R.string.report_theme)
                }
                // Both comment types share one title. Any other type keeps the layout's default
                // title.
                PageType.TYPE_POST_COMMENT,PageType.TYPE_CT_COMMENT->{
                    tv_title.text= getString(R.string.report_reply_post)
                }
                PageType.TYPE_USER->{
                    tv_title.text= getString(R.string.report_user)
                }
                else->{
                }
            }
        }
        initReportList()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        iv_back.setOnClickListener{
            (SystemUtils.hideSoftInput(et_input_report_content))
            AppActivityManager.getAppManager().finishActivity()
        }
        tv_report.setOnClickListener{
            // Without a page type, a tap sends nothing. A null tag is sent as an empty string, and
            // the input text is trimmed first.
            pageType?.let { type ->
                presenter?.apply {
                    reportPost(type,reportId,reportItems[selectedIndex].tag ?: "",
                        et_input_report_content.getTrimmedText())

                }
            }
        }
    }

    private fun initReportList() {
        recy_report.layoutManager= GridLayoutManager(this,3, GridLayoutManager.VERTICAL,false)
        recy_report.adapter= ReportItemAdapter().apply{
            setOnItemClickListener{ adapter, view, position ->
               reportItems[selectedIndex].isSelect=false
                reportItems[position].isSelect=true
                recy_report.adapter?.notifyItemChanged(selectedIndex)
                recy_report.adapter?.notifyItemChanged(position)
                selectedIndex=position

            }
            setNewData(reportItems)

        }

    }
    class ReportItemAdapter
        : BaseQuickAdapter<ReportBean, BaseViewHolder>(
        R.layout.item_report
    ) {
        override fun convert(helper: BaseViewHolder, item: ReportBean) {
            helper.setText(R.id.tv_report_msg,item.tag)
            // Copies the item's isSelect flag into the view's selected state each time a row is
            // bound.
            helper.getView<View>(R.id.view_select).isSelected=item.isSelect
        }
    }
}
