package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本里的表情名换成表情图片。
 */
public final class SmileUtils {

    /**
     * "[微笑]" emoji names, ":八马_笑:" sticker names and "{:6_155:}" codes from posts.
     */
    private static final Pattern EXPRESSION =
            Pattern.compile("\\[[^\\[\\]\\s]{1,8}\\]|:八马_[^:\\s]{1,8}:|\\{:[^{}:\\s]{1,8}:\\}");

    private SmileUtils() {
    }

    /**
     * The drawable of an expression name (see {@link ExpressionUtils#getResourceId}).
     */
    public static int getRedId(String name) {
        return ExpressionUtils.getResourceId(name);
    }

    /**
     * A "[...]" token is an emoji only when the panel has that name, since brackets are common in
     * plain text; sticker names and post codes are always expressions.
     */
    private static boolean isExpression(String token) {
        return !token.startsWith("[") || ExpressionUtils.contains(token);
    }

    /**
     * The text with each expression name shown as its image, size pixels square.
     */
    public static Spannable getSmiledText(Context context, CharSequence text, int size) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        addSmiles(context, spannable, size);
        return spannable;
    }

    /**
     * Puts an image span on every expression name that has none yet; true when one was added.
     */
    public static boolean addSmiles(Context context, Spannable spannable, int size) {
        boolean added = false;
        Matcher matcher = EXPRESSION.matcher(spannable);
        while (matcher.find()) {
            if (!isExpression(matcher.group())
                    || spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, getRedId(matcher.group()));
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            added = true;
        }
        return added;
    }

    /**
     * The length of the expression name that ends at end in text, or 0 when none does.
     */
    public static int expressionLengthBefore(CharSequence text, int end) {
        Matcher matcher = EXPRESSION.matcher(text);
        matcher.region(0, end);
        int length = 0;
        while (matcher.find()) {
            if (matcher.end() == end && isExpression(matcher.group())) {
                length = matcher.end() - matcher.start();
            }
        }
        return length;
    }
}
