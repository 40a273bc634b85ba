package com.dm78.takephoto.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dm78.takephoto.R
import com.dm78.takephoto.bean.ImageBean

/**
 * The cells of the album grid: each image square (size pixels a side, set by setLayoutParams),
 * loaded from its file, and dimmed by an overlay while it is selected.
 */
class ImageGridAdapter(private var context: Context?, private var images: ArrayList<ImageBean>?) : BaseAdapter() {

    private var size = 0

    /** Makes every cell size x size pixels. */
    fun setLayoutParams(size: Int) {
        this.size = size
        notifyDataSetChanged()
    }

    /** Drops the images and the context once the screen is gone. */
    fun releaseResources() {
        images = null
        context = null
    }

    override fun getCount(): Int = images?.size ?: 0

    override fun getItem(position: Int): ImageBean? = images?.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.item_image_select_grid, parent, false)
        val imageView = view.findViewById<ImageView>(R.id.image_view_image_select)
        val overlay = view.findViewById<View>(R.id.view_alpha)
        if (size > 0) {
            view.layoutParams = AbsListView.LayoutParams(size, size)
        }
        val image = getItem(position) ?: return view
        overlay?.visibility = if (image.isSelected) View.VISIBLE else View.GONE
        context?.let {
            Glide.with(it).load(image.path).placeholder(R.drawable.img_place_holder).centerCrop().into(imageView)
        }
        return view
    }
}
