/*
 * Wraps FragmentManager transactions that place one fragment in a container or toggle between two
 * fragments. Each call does nothing when the manager is null, and commits use
 * commitAllowingStateLoss so they do not throw after the state is saved.
 */
package com.valtetor.dm78.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {

    fun initFragment(fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment) {
        val transaction = fragmentManager?.beginTransaction()
        // The class name is used as the tag, so findFragmentByTag with that name can find the
        // fragment later.
        transaction?.replace(containerId, fragment, fragment.javaClass.name)
        transaction?.commitAllowingStateLoss()
    }

    fun replaceFragment(fragmentManager: FragmentManager?, containerId: Int, fragment: Fragment) {
        initFragment(fragmentManager,containerId, fragment)
    }

    fun switchFragment(manager: FragmentManager?, containerId: Int,
                       fromFragment: Fragment, toFragment: Fragment?): Fragment {
        // Going by the code, fromFragment is the one added or shown, toFragment is the one hidden,
        // and fromFragment is what the method returns.
        if (fromFragment != toFragment) {
            val transaction = manager?.beginTransaction()
            if (!fromFragment.isAdded) {
                if (toFragment != null) {
                    transaction?.hide(toFragment)
                }
                transaction?.add(containerId, fromFragment)?.commitAllowingStateLoss()
            } else {
                if (toFragment != null) {
                    transaction?.hide(toFragment)
                }
                transaction?.show(fromFragment)?.commitAllowingStateLoss()
            }
        }
        return fromFragment
    }

}
