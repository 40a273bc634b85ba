/*
 * Shows one full-screen guide image per page. newInstance stores the drawable id in the fragment
 * arguments, which the framework keeps across recreation, and onCreateView sets that id as the
 * background of the layout's image view.
 */
package com.valtetor.dm78.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.valtetor.dm78.R

class GuideFragment : Fragment() {

    companion object {
        val IMG_ID_KEY = "IMG_ID"

        fun newInstance(int: Int): GuideFragment {
            val fragment = GuideFragment()
            val bundle = Bundle()
            bundle.putInt(IMG_ID_KEY, int)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        val layout = inflater.inflate(R.layout.fragment_guide, container, false)
        val imageView = layout.findViewById<ImageView>( R.id.guide_img)
        // Null only when arguments are null; arguments without the key give 0.
        val imgId = arguments?.getInt(IMG_ID_KEY)
        if (imgId != null) {
            // An id of 0 removes the background, leaving the page empty.
            imageView.setBackgroundResource(imgId)
        }
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
