/*
 * Loads the exercise list of one type for an ExerciseView. A NetCallback wrapped in a
 * RequestHelper is handed to ApiClient's request manager, and the ExerciseBean2 result goes back
 * to the view together with isFirstLoad.
 */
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
        // getExerciseList receives the value returned by consumeFirstLoad as its cache argument,
        // while the callback keeps the original isFirstLoad.
        val useCache = consumeFirstLoad(isFirstLoad)
        val requestHelper = RequestHelper<ExerciseBean2>(mContext, object : NetCallback<ExerciseBean2>() {
            override fun onNetSuccessed(responsBean:  ExerciseBean2?) {
                // A null body only dismisses the loading indicator.
                if (responsBean == null) {
                    view.dismissLoading2()
                    return
                }
                // Only successCode reaches the view; dismissLoading2 runs for every code.
                if (responsBean.code == ResultCodes.successCode) {
                    view.onGetExerciseSuccess(responsBean, isFirstLoad)
                }
                view.dismissLoading2()
            }

            // Failure goes only to showError, and dismissLoading2 is not called on this path.
            override fun onNetFailed(msg: String) {
                view.showError(msg)
            }
        })
        ApiClient.getRequestManager().getExerciseList(type, useCache, requestHelper)
    }

}
