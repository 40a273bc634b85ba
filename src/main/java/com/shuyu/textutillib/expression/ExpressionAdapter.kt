/*
 * Binds emoji names to grid cells: each cell reuses or inflates a row holding an image and a send
 * label, then picks what to show by comparing the item string with the delete and send keys from
 * ExpressionConstants. showImage only sets the send label's selected state, and setShowImage does
 * not notify the adapter, so visible cells change only when they are bound again.
 */
package com.shuyu.textutillib.expression

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.shuyu.textutillib.ExpressionUtils
import com.shuyu.textutillib.R
import com.shuyu.textutillib.constant.ExpressionConstants

class ExpressionAdapter
    (context: Context, textViewResourceId: Int,
     data: MutableList<String>) : ArrayAdapter<String>(context, textViewResourceId, data) {
    private var showImage = true

    fun setShowImage(showImage: Boolean) {
        this.showImage = showImage
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: View.inflate(context, R.layout.smile_image_row_expression, null)
        val iv_expression = view?.findViewById<View>(R.id.iv_expression) as ImageView
        val tv_send = view.findViewById<View>(R.id.tv_send) as TextView
        // Reset both views first, because a recycled view may last have been used as the send
        // cell.
        iv_expression.visibility = View.VISIBLE
        tv_send.visibility = View.GONE
        val filename = getItem(position)
        var resId: Int
        if (ExpressionConstants.keys.deleteKey() == filename) {
            // The delete key is looked up as a drawable by name in the app package.
            resId = context.resources.getIdentifier(filename, "drawable", context.packageName)
        } else if (ExpressionConstants.keys.sendKey() == filename) {
            iv_expression.visibility = View.GONE
            tv_send.visibility = View.VISIBLE
            tv_send.isSelected = showImage
            // Returns early so the hidden image gets no resource.
            return view
        } else {
            resId = ExpressionUtils.getResourceId(filename)
        }
        iv_expression.setImageResource(resId)
        return view
    }

}
