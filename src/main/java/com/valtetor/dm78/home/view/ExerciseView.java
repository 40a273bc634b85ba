/*
 * View callback receiving exercise data and whether it came from a refresh.
 */
package com.valtetor.dm78.home.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.ExerciseBean2;

public interface ExerciseView extends MvpView {
    void onGetExerciseSuccess(ExerciseBean2 data,boolean isRefresh);
}
