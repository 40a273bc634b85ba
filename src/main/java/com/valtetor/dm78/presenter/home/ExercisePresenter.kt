package com.valtetor.dm78.presenter.home

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.ExerciseBean2
import com.valtetor.dm78.home.view.ExerciseView

class ExercisePresenter(view: ExerciseView) : BasePresenter<ExerciseView>(view) {
    fun loadExercise(type: Int, isFirstLoad: Boolean) {
        val useCache = consumeFirstLoad(isFirstLoad)
        val requestHelper = RequestHelper<ExerciseBean2>(mContext, object : NetCallback<ExerciseBean2>() {
            override fun onNetSuccessed(responsBean:  ExerciseBean2?) {
                // A null body returns with no view call, so dismissLoading2 is not called.
                if (responsBean == null) {
                    return
                }
                // Only successCode reaches the view, and dismissLoading2 runs only after the data
                // is handed over. Other codes are dropped silently.
                if (responsBean.code == ResultCodes.successCode) {
                    view.onGetExerciseSuccess(responsBean, isFirstLoad)
                    view.dismissLoading2()
                }
            }

            override fun onNetFailed(msg: String) {
                view.showError(msg)
            }
        })
        ApiClient.getRequestManager().getExerciseList(type, useCache, requestHelper)
    }

}
