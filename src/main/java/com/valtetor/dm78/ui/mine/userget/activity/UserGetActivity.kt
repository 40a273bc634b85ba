/*
 * Hosts one UserGetListFragment in the common fragment container and configures it from the
 * launching intent before it is added.
 */
package com.valtetor.dm78.ui.mine.userget.activity

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.UserGetType
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.userget.fragment.UserGetListFragment
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.FragmentUtils

class UserGetActivity : BaseLoadingActivity() {

    override fun getLayoutId(): Int {
        return R.layout.layout_common_frag_container
    }

    override fun getStatusBarColor(): Int? {
        return R.color.white_title
    }

    override fun initViews() {
        FragmentUtils.initFragment(supportFragmentManager,R.id.fl_content,UserGetListFragment().apply {
            setCategoryId(intent.getIntExtra(Constants.JUMP_UID,0))
            // A missing JUMP_GET_TYPE extra falls back to 1 before UserGetType.buildType maps it,
            // and a missing JUMP_UID gives id 0.
            setUserGetType(UserGetType.buildType(intent.getIntExtra(Constants.JUMP_GET_TYPE,1)))
        })
    }
}
