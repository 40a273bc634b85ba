package com.shuyu.textutillib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.listener.SpanUrlCallBack;
import com.shuyu.textutillib.model.UserModel;
import com.shuyu.textutillib.utils.ScreenUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本做成带表情图片、@用户和链接的 Spannable。
 */
public final class TextCommonUtils {

    /**
     * A run of 7 or more digits, taken as a phone number.
     */
    private static final Pattern NUMBER = Pattern.compile("(?<!\\d)\\d{7,}(?!\\d)");

    private TextCommonUtils() {
    }

    /**
     * The text with its expression names shown as 20dp images; null gives an empty text.
     */
    public static Spannable getEmojiText(Context context, String text) {
        return SmileUtils.getSmiledText(context, text, ScreenUtils.dip2px(context, 20));
    }

    /**
     * The text with "@name" of each user in listUser, the links and (with needNum) the numbers
     * drawn in color and clickable, and its expression names as images the size of textView's
     * text. A tap on a user goes to spanAtUserCallBack; a tap on a link or number goes to
     * spanUrlCallBack, or without one opens the link in a browser or the number in the dialer.
     * A plain TextView gets the movement method that makes the spans clickable; an EditText keeps
     * its own.
     */
    public static Spannable getUrlSmileText(Context context, String string, List<UserModel> listUser,
                                            TextView textView, int color, boolean needNum,
                                            final SpanAtUserCallBack spanAtUserCallBack,
                                            final SpanUrlCallBack spanUrlCallBack) {
        String text = string == null ? "" : string;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if (listUser != null) {
            for (final UserModel user : listUser) {
                if (user == null || user.getUser_name() == null || user.getUser_name().isEmpty()) {
                    continue;
                }
                String at = "@" + user.getUser_name();
                int start = text.indexOf(at);
                while (start != -1) {
                    setClickSpan(builder, start, start + at.length(), new ColorClickSpan(color) {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (spanAtUserCallBack != null) {
                                spanAtUserCallBack.onClick(user);
                            }
                        }
                    });
                    start = text.indexOf(at, start + at.length());
                }
            }
        }

        Matcher urls = Patterns.WEB_URL.matcher(text);
        while (urls.find()) {
            final String url = urls.group();
            setClickSpan(builder, urls.start(), urls.end(), new ColorClickSpan(color) {
                @Override
                public void onClick(@NonNull View widget) {
                    if (spanUrlCallBack != null) {
                        spanUrlCallBack.url(widget, url);
                    } else {
                        Uri uri = Uri.parse(url.contains("://") ? url : "http://" + url);
                        startView(widget.getContext(), new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
            });
        }

        if (needNum) {
            Matcher numbers = NUMBER.matcher(text);
            while (numbers.find()) {
                final String number = numbers.group();
                setClickSpan(builder, numbers.start(), numbers.end(), new ColorClickSpan(color) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (spanUrlCallBack != null) {
                            spanUrlCallBack.phone(widget, number);
                        } else {
                            startView(widget.getContext(), new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                        }
                    }
                });
            }
        }

        int size = textView != null ? (int) (textView.getTextSize() * 1.2f) : ScreenUtils.dip2px(context, 20);
        SmileUtils.addSmiles(context, builder, size);

        if (textView != null && !(textView instanceof EditText)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return builder;
    }

    /**
     * Sets the span unless the range already lies in a clickable span (a link inside a mention,
     * digits inside a link).
     */
    private static void setClickSpan(SpannableStringBuilder builder, int start, int end, ClickableSpan span) {
        for (ClickableSpan old : builder.getSpans(start, end, ClickableSpan.class)) {
            if (builder.getSpanStart(old) < end && builder.getSpanEnd(old) > start) {
                return;
            }
        }
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void startView(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private abstract static class ColorClickSpan extends ClickableSpan {

        private final int color;

        ColorClickSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
