/*
 * Shows one guide image page: newInstance stores the image resource id in the argument bundle, and
 * onCreateView reads it back under the same key and sets it as the image background.
 */
package com.valtetor.dm78.ui.splash.view.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.valtetor.dm78.R

class GuideFragment : Fragment() {

    override
    fun onCreateView( inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle? ) : View? {
        val rootView = inflater.inflate( R.layout.fragment_guide , container , false )

        val guideImg = rootView.findViewById<ImageView>( R.id.guide_img )
        // With no arguments nothing is set; a bundle lacking the key yields 0, which clears the
        // background.
        val arg_imgId = arguments?.getInt( ARG_IMG_ID )
        arg_imgId?.apply {
            guideImg.setBackgroundResource( this )
        }

        return rootView
    }

    companion object {

        private var ARG_IMG_ID = "IMG_ID"

        fun getArgKey() : String {
            return ARG_IMG_ID
        }

        /**
         * Passing the id through arguments lets it survive fragment re-creation.
         */
        fun newInstance( imgId : Int ) : GuideFragment {
            val fragment = GuideFragment()
            val bundle = Bundle()
            bundle.putInt( getArgKey() , imgId )
            fragment.arguments = bundle
            return fragment
        }

    }

}
