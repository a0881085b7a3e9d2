/*
 * Turns chat text into spannable text. Smiley codes become ImageSpans of drawables looked up by
 * name, link matches become blue clickable spans reported to an OnLinkClickListener, and email
 * matches become blue spans that call AppUtils.sendEmail. The build methods share one lookup loop:
 * each match's first group is parsed as a number, formatted as a three-digit smile_ name and
 * resolved to a drawable in the app package. insertSmiley and stripSmileyTags put a single smiley
 * into an EditText.
 */
package com.lanmelix.mobdoc.doc.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 转换文本中的表情。
 */
public class SmileySpanHelper {

    /**
     * Receives the href captured from the clicked link span.
     */
    public interface OnLinkClickListener {
        public void onLinkClick(String url);
    }

    /**
     * 表情符的正则表达式。
     */
    private static final String SMILEY_STRING = "";


    /**
     * 表情资源名的正则表达式。
     */
    private static final String SMILEY_STRING_PATTERN = "smile_(\\d{3})";

    /**
     * 转换表情时缩小到三分之二。
     */
    public static SpannableString buildScaledSmileySpannable(Context context, CharSequence keySource) {
        String source = keySource.toString();
        SpannableString result = new SpannableString(keySource);

        Matcher matcher = Pattern.compile(SMILEY_STRING).matcher(source);

        while (matcher.find()) {
            // Group 1 is parsed as a decimal number and zero-padded to three digits, so 7 gives
            // smile_007 and 123 gives smile_123.
            int index = Integer.parseInt(matcher.group(1));
            String name = String.format("smile_%03d", index);

            // getIdentifier returns 0 when no drawable has that name, so such matches stay plain
            // text.
            int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

            if (resourceId > 0) {
                Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                // Bounds are two thirds of the minimum size, using integer division. For example,
                // 48 by 48 becomes 32 by 32, and a width of 50 becomes 33.
                drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 3, drawable.getMinimumHeight() * 2 / 3);
                result.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return result;
    }

    /**
     * 将文本中的表情转换为图片。
     */
    public static SpannableString buildSmileySpannable(Context context, CharSequence keySource) {
        String source = keySource.toString();

        SpannableString result = new SpannableString(keySource);


        Matcher matcher = Pattern.compile(SMILEY_STRING).matcher(source);

        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1));
            String name = String.format("smile_%03d", index);

            int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

            if (resourceId > 0) {
                Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                // The drawable keeps its full minimum size; this is the only difference from
                // buildScaledSmileySpannable.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                result.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * 在输入框插入表情。
     */
    public static SpannableString getSpannable(Context context, CharSequence keySource) {
        // Delegates to buildSmileySpannable, so the result is identical.
        return buildSmileySpannable(context, keySource);
    }

    public static void insertSmiley(Context context, EditText input, String smiley) {
        // The smiley string is used directly as the drawable resource name.
        int resourceId = context.getResources().getIdentifier(smiley, "drawable", context.getPackageName());
        int index = input.getSelectionStart();

        // The text inserted at the cursor is the smiley string with every smile_ plus three digits
        // sequence removed. The image span covers exactly that inserted range.
        CharSequence text = stripSmileyTags(smiley);
        Editable editor = input.getText();
        // Editable.insert returns the Editable itself, so the span is set on the input's own text.
        Spannable result = editor.insert(index, text.toString());// insert a smile mark into cursor position

        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        result.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index, index + text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 删除表情的标签。
     */
    public static CharSequence stripSmileyTags(CharSequence smiley) {
        Matcher matcher = Pattern.compile(SMILEY_STRING_PATTERN).matcher(smiley);
        // Returns the input unchanged when nothing matches; otherwise every match is removed. For
        // example, xsmile_012 becomes x.
        return matcher.find() ? matcher.replaceAll("") : smiley;
    }

    /**
     * 转换文本中的链接和表情。
     *
     * @param context 上下文
     */
    public static SpannableString buildLinkSpannable(final Context context, String keyStr,
                                                     final OnLinkClickListener listener) {
        Pattern pattern = Pattern.compile("");
        // The displayed text is keyStr with each link match replaced by that match's second group.
        String lastMessage = keyStr.replaceAll("", "$2");
        SpannableString result = new SpannableString(lastMessage);

        Matcher matcher = pattern.matcher(keyStr);

        while (matcher.find()) {
            // Each link span starts at the match start and runs for the length of the second
            // group; a missing group counts as length 0.
            int start = matcher.start(0);
            final String href = matcher.group(1);
            String text = matcher.group(2);

            if (text == null) {
                text = "";
            }

            // href is captured per match, so each span reports its own link. With a null listener
            // the click does nothing.
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLinkClick(href);
                    }
                }

            };

            // The color span and the click span cover the same range.
            result.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Smiley spans are added to the same result, using the same lookup as buildSmileySpannable
        // and positions taken from keyStr.
        matcher = Pattern.compile(SMILEY_STRING).matcher(keyStr);
        // 添加表情
        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1));
            String name = String.format("smile_%03d", index);

            int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

            if (resourceId > 0) {
                Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                result.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 处理邮箱点击事件
        Matcher emailMatcher = Pattern.compile("").matcher(keyStr);
        while (emailMatcher.find()) {
            // The whole match is the address. A click passes it to AppUtils.sendEmail as a
            // one-element array.
            final String href = emailMatcher.group();
            int start = emailMatcher.start();

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    AppUtils.sendEmail(context, new String[]{href});
                }
            };

            result.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + href.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(span, start, start + href.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }

}
