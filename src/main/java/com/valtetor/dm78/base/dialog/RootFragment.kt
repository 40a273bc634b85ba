package com.valtetor.dm78.base.dialog

import androidx.fragment.app.Fragment

/**
 * Root of the app's content fragments (BaseContentFragment): an androidx Fragment.
 */
abstract class RootFragment : Fragment()
