/*
 * Turns chat text that contains {:xxxxx:} tokens into a SpannableStringBuilder for a TextView.
 * transStr2Emoji scans the original string with a regex that wants exactly five characters between
 * {: and :}. Tokens that contain http get a click span plus a color and an underline, and the rest
 * are swapped for a 20dp drawable found through ExpressionUtils. On a tap, MyClickableSpan reads
 * its own span range back from the TextView and opens that slice of the stored text in a web
 * activity.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.imgloader.URLImageParser
import com.shuyu.textutillib.ExpressionUtils
import com.shuyu.textutillib.utils.ScreenUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

object EmojiUtils {

    private var TAG = "EmojiUtils"

    //使用正则表达式，仅匹配形如{:xxxxx:}的串
    @JvmStatic
    fun transStr2Emoji(context: Context, msg: String?, textView: TextView? = null): SpannableStringBuilder? {

        // Null and empty input both return a new empty builder, never null, even though the return
        // type is nullable.
        if(msg == null || TextUtils.isEmpty(msg)){
            return SpannableStringBuilder("")
        }
        var detectPos = -1
        var resultMsg = SpannableStringBuilder(msg)

        //匹配 {: :}
        var matcher1 = Pattern.compile("(\\{:)(.{5})(:\\})").matcher(msg)
        // Matching runs over the unchanged msg while the edits go to resultMsg. Each emoji
        // replacement puts a SpannableString of the same token text in place of the token
        // ({:abcde:} is 2+5+2 = 9 characters either way), so offsets taken from msg stay valid for
        // later matches.
        while (matcher1.find()) {
            // Serves only as a flag for the not-found log below.
            detectPos = 1
            var str1= matcher1.group()
            var firstIndex1= matcher1.start()
            var lastIndex1= matcher1.end()
            TLog.d(TAG, "EmojiUtils transStr2Emoji : str = $str1 firstIndex=$firstIndex1 lastIndex=$lastIndex1")
            if(str1.contains("http")){
                // The span keeps the whole msg so that onClick can cut its own start..end range
                // out of it.
                resultMsg.setSpan(MyClickableSpan(msg),firstIndex1,lastIndex1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                textView?.let {
                    //有加上这一句才可以响应点击事件，不过没有颜色变化，所以加上前景色设置
                    it.movementMethod = ClickableMovementMethod.getInstance()
                }
                processUrlSpan(context,resultMsg,firstIndex1,lastIndex1)
            }else {
                // If the lookup fails, the helper returns the builder unchanged and the token
                // stays as plain text.
                resultMsg = replaceEmojiBamaText(context,resultMsg,str1,firstIndex1,lastIndex1)
            }
        }

        if(detectPos == -1) {
            TLog.d(TAG, "EmojiUtils transStr2Emoji Not Found !")
        }

        return resultMsg
    }

    /**
     * 通过正则表达式加载自定义标签的图片
     *
     * @param isReSize 是否重设图片大小
     */
    private fun loadRegexImg(context: Context, imgUrl: String, textView: TextView,
                             ssBuilder: SpannableStringBuilder,
                             imgSize:Int, matcher2: Matcher, isReSize: Boolean) {
        val countBitmap = URLImageParser(textView, context,imgSize).getDrawable(imgUrl)
        // ImageSpan reads the drawable's bounds at layout time, so setting them after the span is
        // built still takes effect.
        val span = ImageSpan(countBitmap, ImageSpan.ALIGN_BASELINE)   //ALIGN_BASELINE基线对齐
        if (isReSize) {
            countBitmap.setBounds(0, 0, imgSize, imgSize)
        }
        //将匹配到的内容设置为span
        ssBuilder.setSpan(span, matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * url处理
     */
    private fun processUrlSpan(context: Context, ssBuilder: SpannableStringBuilder, firstIndex: Int, lastIndex: Int) {
        //加点颜色 蓝灰2
        var colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.border_blue2))
        //UnderlineSpan 下划线
        ssBuilder.setSpan(colorSpan, firstIndex, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge from picking up the color or
        // the underline.
        ssBuilder.setSpan(UnderlineSpan(), firstIndex, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    //替换{: :}
    private fun replaceEmojiBamaText(context: Context, builder: SpannableStringBuilder, str: String, start:Int,end:Int): SpannableStringBuilder{

        var resultBuilder = builder
        try {
            // Any exception here, including the !! on a null drawable, is caught below and leaves
            // the builder as it was.
            val drawable = context.resources.getDrawable(ExpressionUtils.getResourceId(str))!!
            // A fixed 20dp square, converted to pixels for the screen density.
            drawable.setBounds(0, 0, ScreenUtils.dip2px(context,20f),
                ScreenUtils.dip2px(context,20f))
            val imageSpan = ImageSpan(drawable)
            val spannableString = SpannableString(str)
            spannableString.setSpan(imageSpan, 0, spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // replace edits builder in place and returns that same object, so this reassignment
            // makes no copy.
            resultBuilder = builder.replace(start,end,spannableString)
        }catch (e:Exception){
            Log.e("EmojiUtils", "replaceBamaTextToEmoji Exception = ${e.message}")
            e.printStackTrace()
        }

        return resultBuilder
    }

    /**
     * 将要替换的文本替换为空
     */
    private fun replaceSsBuilderContent(ssBuilder: SpannableStringBuilder, content: String): Boolean {
        // Only the first occurrence is removed; false means content was absent and nothing
        // changed.
        val currStart = ssBuilder.indexOf(content)
        if(currStart == -1){
            return false
        }
        ssBuilder.replace(currStart, currStart + content.length, "")
        return true
    }

    class MyClickableSpan(val text:String):ClickableSpan(){

        override fun onClick(widget: View) {
            var tv = widget as TextView
            val bound:Rect = Rect()
            val spannable = tv.text as SpannableString
            val layout = tv.getLayout()
            // These offsets index the TextView text and are reused on the stored msg. That matches
            // while the displayed text has the same length as msg, which transStr2Emoji keeps.
            val start = spannable.getSpanStart(this)
            val end = spannable.getSpanEnd(this)
            val left= layout.getPrimaryHorizontal(start)
            val left1= layout.getPrimaryHorizontal(end)
            val line= layout.getLineForOffset(start)
            val line1= layout.getLineForOffset(end)
            layout.getLineBounds(line,bound)
            var link = text.substring(start,end)
            // Square brackets are removed from the extracted text before it is passed to the web
            // activity.
            link = link.replace("[","").replace("]","")
            DIntent.showWebActivity(tv.context,link)
        }
    }
}
