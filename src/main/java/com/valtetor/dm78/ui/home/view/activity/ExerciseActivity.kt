/*
 * Exercise-center screen that inflates its own layout, sets the title text, hides the share icon
 * and finishes itself through the app's activity manager when back is tapped.
 */
package com.valtetor.dm78.ui.home.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.widgets.SkinRevertImageView

class ExerciseActivity : BaseLoadingActivity() {

    override fun onCreateContentView(savedInstanceState: Bundle?): View =
        View.inflate(this@ExerciseActivity, R.layout.activity_exercise, null)

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.exercise_center)
        // INVISIBLE, unlike GONE, keeps the icon's space in the title bar layout.
        findViewById<SkinRevertImageView>(R.id.iv_share).visibility = View.INVISIBLE
        findViewById<SkinRevertImageView>(R.id.iv_back).setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@ExerciseActivity)
        }


    }

}
